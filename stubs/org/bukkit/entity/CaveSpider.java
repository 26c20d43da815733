// Stand-in for the Bukkit API's CaveSpider: a mob type.
package org.bukkit.entity;

public interface CaveSpider extends Spider {
}
