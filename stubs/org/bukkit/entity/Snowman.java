// Stand-in for the Bukkit API's Snowman: a mob type.
package org.bukkit.entity;

public interface Snowman extends LivingEntity {
}
