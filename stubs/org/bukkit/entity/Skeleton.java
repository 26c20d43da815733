// Stand-in for the Bukkit API's Skeleton: a mob type.
package org.bukkit.entity;

public interface Skeleton extends LivingEntity {
}
