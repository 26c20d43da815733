// Stand-in for the Bukkit API's Pig: a mob type.
package org.bukkit.entity;

public interface Pig extends LivingEntity {
}
