// Stand-in for the Bukkit API's Wolf: a mob type.
package org.bukkit.entity;

public interface Wolf extends LivingEntity {
}
