// Stand-in for the server's map: its renderers, each with a canvas kept between renders, stacked into a picture.
package org.bukkit.craftbukkit.map;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.map.MapCanvas;
import org.bukkit.map.MapRenderer;
import org.bukkit.map.MapView;

public class CraftMapView implements MapView {
	private final short id;
	/**
	 * One kept canvas per renderer, shared by all players, where Bukkit gives a contextual
	 * renderer its own canvas for each player.
	 */
	private final LinkedHashMap<MapRenderer, Canvas> renderers = new LinkedHashMap<MapRenderer, Canvas>();
	private Scale scale = Scale.CLOSEST;
	private int centerX;
	private int centerZ;
	private World world;

	public CraftMapView(short id, World world) {
		this.id = id;
		this.world = world;
		addRenderer(new CraftMapRenderer());
	}

	/** Each renderer draws on its own canvas; a pixel below 0 shows the layer beneath, 0 (transparent) at the bottom. */
	public byte[][] render(Player player) {
		byte[][] picture = new byte[128][128];
		for (Map.Entry<MapRenderer, Canvas> entry : new ArrayList<Map.Entry<MapRenderer, Canvas>>(renderers.entrySet())) {
			entry.getKey().render(this, entry.getValue(), player);
			for (int x = 0; x < 128; x++) {
				for (int y = 0; y < 128; y++) {
					if (entry.getValue().pixels[x][y] >= 0) {
						picture[x][y] = entry.getValue().pixels[x][y];
					}
				}
			}
		}
		return picture;
	}

	public short getId() {
		return id;
	}

	public List<MapRenderer> getRenderers() {
		return new ArrayList<MapRenderer>(renderers.keySet());
	}

	public void addRenderer(MapRenderer renderer) {
		renderers.put(renderer, new Canvas());
	}

	public boolean removeRenderer(MapRenderer renderer) {
		return renderers.remove(renderer) != null;
	}

	public Scale getScale() {
		return scale;
	}

	public void setScale(Scale scale) {
		this.scale = scale;
	}

	public int getCenterX() {
		return centerX;
	}

	public int getCenterZ() {
		return centerZ;
	}

	public void setCenterX(int x) {
		centerX = x;
	}

	public void setCenterZ(int z) {
		centerZ = z;
	}

	public World getWorld() {
		return world;
	}

	public void setWorld(World world) {
		this.world = world;
	}

	private static class Canvas implements MapCanvas {
		private final byte[][] pixels = new byte[128][128];

		Canvas() {
			for (byte[] column : pixels) {
				Arrays.fill(column, (byte) -1);
			}
		}

		public void setPixel(int x, int y, byte color) {
			pixels[x][y] = color;
		}
	}
}
