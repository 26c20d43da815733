// Stand-in for the Bukkit API's Zombie: a mob type.
package org.bukkit.entity;

public interface Zombie extends LivingEntity {
}
