// Stand-in for the Bukkit API's BukkitScheduler: repeating tasks run on server ticks.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public interface BukkitScheduler {
	int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period);
}
