// Stand-in for the Bukkit API's EnderDragon: a mob type.
package org.bukkit.entity;

public interface EnderDragon extends LivingEntity {
}
