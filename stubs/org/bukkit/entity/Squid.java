// Stand-in for the Bukkit API's Squid: a mob type.
package org.bukkit.entity;

public interface Squid extends LivingEntity {
}
