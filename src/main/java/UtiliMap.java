/*
 * Base for the map renderers: it holds the overlay flag, a 128 by 128 pixel buffer that subclasses
 * fill across render calls, no-op hooks for setup and saved data, a proximity test, and the attach
 * step.
 */
import java.io.Serializable;

import org.bukkit.entity.Player;
import org.bukkit.map.MapRenderer;
import org.bukkit.map.MapView;

public abstract class UtiliMap extends MapRenderer implements Serializable {
	private static final long serialVersionUID = -1494178084914444461L;
	protected boolean overlay = false;
	protected byte buffer[][] = new byte[128][128];

	public void initialize(String[] arguments) {

	}

	public String saveData() {
		return "";
	}

	public void loadData(@SuppressWarnings("unused") String data) {

	}

	// Pixels within 120 blocks count; between 120 and 128 only every other pixel does
	protected boolean pixelNearPlayer(Player player, MapView map, int x, int z) {
		int pX = player.getLocation().getBlockX();
		int pZ = player.getLocation().getBlockZ();
		int pixelWidth = (int) Math.pow(2, map.getScale().getValue());
		int worldX = map.getCenterX() - 64 * pixelWidth + x * pixelWidth;
		int worldZ = map.getCenterZ() - 64 * pixelWidth + z * pixelWidth;
		int distance = (pX - worldX) * (pX - worldX) + (pZ - worldZ) * (pZ - worldZ);

		if (distance < 120 * 120 || (distance < 128 * 128 && (z + x) % 2 == 0)) {
			return true;
		}

		return false;
	}

	/**
	 * Without overlay, every renderer except the one whose class is CraftMapRenderer is removed
	 * before this one is added; with overlay, the existing renderers stay.
	 */
	public void applyToMap(MapView map) {
		if (!overlay) {
			for (MapRenderer renderer : map.getRenderers()) {
				if (!renderer.getClass().toString().equalsIgnoreCase("class org.bukkit.craftbukkit.map.CraftMapRenderer"))
					map.removeRenderer(renderer);
			}
		}
		map.addRenderer(this);
	}

}
