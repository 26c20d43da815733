// Stand-in for the Bukkit API's MagmaCube: a mob type.
package org.bukkit.entity;

public interface MagmaCube extends Slime {
}
