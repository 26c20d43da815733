// Stand-in for the Bukkit API's HumanEntity: a living entity that is a person.
package org.bukkit.entity;

public interface HumanEntity extends LivingEntity {
}
