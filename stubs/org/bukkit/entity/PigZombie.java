// Stand-in for the Bukkit API's PigZombie: a mob type.
package org.bukkit.entity;

public interface PigZombie extends Zombie {
}
