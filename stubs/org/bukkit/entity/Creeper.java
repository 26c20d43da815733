// Stand-in for the Bukkit API's Creeper: a mob type.
package org.bukkit.entity;

public interface Creeper extends LivingEntity {
}
