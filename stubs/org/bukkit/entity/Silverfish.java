// Stand-in for the Bukkit API's Silverfish: a mob type.
package org.bukkit.entity;

public interface Silverfish extends LivingEntity {
}
