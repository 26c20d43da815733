// Stand-in for the Bukkit API's MapRenderer: something that draws on a map's canvas.
package org.bukkit.map;

import org.bukkit.entity.Player;

public abstract class MapRenderer {
	public MapRenderer() {
	}

	public abstract void render(MapView map, MapCanvas canvas, Player player);
}
