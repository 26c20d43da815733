// Stand-in for the Bukkit API's Ghast: a mob type.
package org.bukkit.entity;

public interface Ghast extends LivingEntity {
}
