// Stand-in for the Bukkit API's LivingEntity: a player or a mob.
package org.bukkit.entity;

public interface LivingEntity extends Entity {
}
