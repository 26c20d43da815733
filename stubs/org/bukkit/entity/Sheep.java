// Stand-in for the Bukkit API's Sheep: a mob type.
package org.bukkit.entity;

public interface Sheep extends LivingEntity {
}
