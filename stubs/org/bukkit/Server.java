// Stand-in for the Bukkit API's Server: the members that the plugin calls.
package org.bukkit;

import java.util.List;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.map.MapView;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	BukkitScheduler getScheduler();

	List<Player> getOnlinePlayers();

	MapView getMap(short id);

	Logger getLogger();
}
