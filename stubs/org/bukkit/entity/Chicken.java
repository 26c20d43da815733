// Stand-in for the Bukkit API's Chicken: a mob type.
package org.bukkit.entity;

public interface Chicken extends LivingEntity {
}
