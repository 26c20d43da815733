// Stand-in for the Bukkit API's Enderman: a mob type.
package org.bukkit.entity;

public interface Enderman extends LivingEntity {
}
