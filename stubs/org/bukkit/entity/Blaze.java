// Stand-in for the Bukkit API's Blaze: a mob type.
package org.bukkit.entity;

public interface Blaze extends LivingEntity {
}
