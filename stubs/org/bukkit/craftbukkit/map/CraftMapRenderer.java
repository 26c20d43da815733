// Stand-in for the server's own base map renderer: one plain colour instead of the game's terrain drawing.
package org.bukkit.craftbukkit.map;

import org.bukkit.entity.Player;
import org.bukkit.map.MapCanvas;
import org.bukkit.map.MapPalette;
import org.bukkit.map.MapRenderer;
import org.bukkit.map.MapView;

public class CraftMapRenderer extends MapRenderer {
	public static final byte COLOR = MapPalette.matchColor(104, 83, 50);

	@Override
	public void render(MapView map, MapCanvas canvas, Player player) {
		for (int x = 0; x < 128; x++) {
			for (int y = 0; y < 128; y++) {
				canvas.setPixel(x, y, COLOR);
			}
		}
	}
}
