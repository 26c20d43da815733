// Stand-in for the Bukkit API's MushroomCow: a mob type.
package org.bukkit.entity;

public interface MushroomCow extends Cow {
}
