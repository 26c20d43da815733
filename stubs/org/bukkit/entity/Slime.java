// Stand-in for the Bukkit API's Slime: a mob type.
package org.bukkit.entity;

public interface Slime extends LivingEntity {
}
