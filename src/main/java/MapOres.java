/*
 * Colours each map pixel by the most valuable selected ore in any block of the world square under
 * it, ranked by the order of ORES. initialize turns the command words into the ore set and the
 * overlay flag, so it must run before render reads that set. Each render rescans one diagonal band
 * into the inherited buffer, only at pixels that pixelNearPlayer accepts, then copies the whole
 * buffer to the canvas. A pixel therefore keeps its last result until its band comes round again.
 */
import java.util.HashSet;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.map.MapCanvas;
import org.bukkit.map.MapPalette;
import org.bukkit.map.MapView;

/**
 * Shows the most valuable selected ore under each map pixel.
 */
public class MapOres extends UtiliMap {
	private static final long serialVersionUID = -8005481648114138048L;
	// Most valuable first, each with its colour
	private static final Material[] ORES = { Material.DIAMOND_ORE, Material.EMERALD_ORE, Material.GOLD_ORE,
			Material.LAPIS_ORE, Material.REDSTONE_ORE, Material.GLOWING_REDSTONE_ORE, Material.IRON_ORE,
			Material.COAL_ORE };
	/**
	 * Row i is the RGB of ORES[i], so both arrays must keep the same length and order; the two
	 * redstone forms share pure red.
	 */
	private static final int[][] COLORS = { { 160, 160, 255 }, { 0, 124, 0 }, { 247, 233, 163 }, { 64, 64, 255 },
			{ 255, 0, 0 }, { 255, 0, 0 }, { 183, 106, 47 }, { 112, 112, 112 } };
	private HashSet<Material> oreList = new HashSet<Material>();// Ores to show

	@Override
	public void initialize(String[] arguments) {
		HashSet<String> args = new HashSet<String>();
		for (String arg : arguments) {
			args.add(arg);
		}
		overlay = args.contains("overlay");

		// With no words, or with only "overlay", every ore is chosen: "overlay" alone gives 1 - 1
		// = 0.
		if (arguments.length - (overlay ? 1: 0) == 0)
			args.add("all");

		boolean all = args.contains("all");
		if (all || args.contains("diamond"))
			oreList.add(Material.DIAMOND_ORE);
		if (all || args.contains("emerald"))
			oreList.add(Material.EMERALD_ORE);
		if (all || args.contains("gold"))
			oreList.add(Material.GOLD_ORE);
		if (all || args.contains("lapis"))
			oreList.add(Material.LAPIS_ORE);
		if (all || args.contains("redstone")) {
			oreList.add(Material.REDSTONE_ORE);
			oreList.add(Material.GLOWING_REDSTONE_ORE);
		}
		if (all || args.contains("iron"))
			oreList.add(Material.IRON_ORE);
		if (all || args.contains("coal"))
			oreList.add(Material.COAL_ORE);
	}

	private void scanForOres(int drawX, int drawZ, MapView map) {

		int pixelWidth = (int) Math.pow(2, map.getScale().getValue());
		// A pixel spans 2 to the scale value blocks, and pixel 0 starts 64 pixel widths before the
		// centre; at centre 0, scale 1 and drawX 64, minX = 0 - 128 + 128 = 0 and maxX = 2, so the
		// pixel covers blocks 0 and 1.
		int minX = map.getCenterX() - 64 * pixelWidth + drawX * pixelWidth;
		int minZ = map.getCenterZ() - 64 * pixelWidth + drawZ * pixelWidth;
		int maxX = minX + pixelWidth;
		int maxZ = minZ + pixelWidth;
		int best = ORES.length;// index in ORES of the most valuable ore found
		World world = map.getWorld();

		for (int x = minX; x < maxX; x++) {
			for (int z = minZ; z < maxZ; z++) {
				for (int y = world.getMaxHeight() - 1; y >= 0; y--) {
					Material type = world.getBlockAt(x, y, z).getType();

					if (this.oreList.contains(type)) {
						// Only indices below best are tried, so only a more valuable ore replaces
						// the current one, whatever order the blocks are met in.
						for (int i = 0; i < best; i++) {
							if (ORES[i] == type)
								best = i;
						}
					}
				}
			}
		}

		if (best < ORES.length)
			buffer[drawX][drawZ] = MapPalette.matchColor(COLORS[best][0], COLORS[best][1], COLORS[best][2]);
		else
			buffer[drawX][drawZ] = 0;
	}

	int currentPass = 0;

	public void render(MapView map, MapCanvas canvas, Player player) {
		for (int x = 0; x < 128; x++) { // cycle through pixel columns
			for (int z = 0; z < 128; z++) { // Cycle through pixel rows
				// Each render rescans the diagonals where x+z matches the pass modulo 32, so the
				// map refreshes every 32 renders.
				if (this.pixelNearPlayer(player, map, x, z) && ((x + z) % 32) == (currentPass % 32)) {
					this.scanForOres(x, z, map);
				}
			}
		}
		currentPass++;

		for (int x = 0; x < 128; x++) {
			for (int z = 0; z < 128; z++) {
				if (buffer[x][z] != 0)
					canvas.setPixel(x, z, buffer[x][z]);
				else {
					// -1 leaves the layer beneath showing, as the overlay test expects, while 0
					// covers it.
					if (overlay)
						canvas.setPixel(x, z, (byte) -1);
					else
						canvas.setPixel(x, z, (byte) 0);
				}
			}
		}
	}
}
