// Stand-in for the Bukkit API's Villager: a mob type.
package org.bukkit.entity;

public interface Villager extends LivingEntity {
}
