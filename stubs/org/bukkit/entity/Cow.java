// Stand-in for the Bukkit API's Cow: a mob type.
package org.bukkit.entity;

public interface Cow extends LivingEntity {
}
