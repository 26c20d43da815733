// Stand-in for the Bukkit API's Spider: a mob type.
package org.bukkit.entity;

public interface Spider extends LivingEntity {
}
