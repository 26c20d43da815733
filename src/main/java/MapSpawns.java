/*
 * Marks, on a 128 by 128 map, the block squares that hold a possible spawn spot: a dark (light 7
 * or less), non-liquid, passable block with a passable block above and solid ground below, outside
 * mushroom biomes. initialize fills the two material sets the scan depends on, so it must run
 * before rendering. Each render call rescans one diagonal of pixels near the player into the
 * buffer inherited from UtiliMap, then copies the whole buffer to the canvas, so the picture
 * refreshes gradually over many calls. Open-sky spots show pale yellow, and covered spots show red
 * that gets brighter the higher the spot is.
 */
import java.util.HashSet;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.entity.Player;
import org.bukkit.map.MapCanvas;
import org.bukkit.map.MapPalette;
import org.bukkit.map.MapView;

public class MapSpawns extends UtiliMap {
	private static final long serialVersionUID = -1430235016962118877L;
	/**
	 * A material outside this set counts as ground: it sets hitLand and is required directly below
	 * a spawn spot.
	 */
	private HashSet<Material> transparentList = new HashSet<Material>();// Blocks to ignore (transparent blocks)
	/**
	 * Every member is also in transparentList, so it still counts as passable above a spot and
	 * never sets hitLand; it is refused only as the spawn block itself.
	 */
	private HashSet<Material> obstructingList = new HashSet<Material>();// Blocks that block the spawn space

	@Override
	public void initialize(String[] arguments) {
		HashSet<String> args = new HashSet<String>();
		for (String arg : arguments) {
			args.add(arg);
		}
		// Only the presence of the word matters; other arguments are ignored.
		overlay = args.contains("overlay");

		transparentList.add(Material.AIR);
		transparentList.add(Material.LEAVES);
		transparentList.add(Material.ICE);
		transparentList.add(Material.GLASS);
		transparentList.add(Material.TNT);
		transparentList.add(Material.LEAVES);
		transparentList.add(Material.PISTON_BASE);
		transparentList.add(Material.PISTON_STICKY_BASE);
		transparentList.add(Material.GLOWSTONE);
		transparentList.add(Material.CHEST);
		transparentList.add(Material.SOIL);
		transparentList.add(Material.STEP);
		transparentList.add(Material.WOOD_STEP);
		transparentList.add(Material.COBBLESTONE_STAIRS);
		transparentList.add(Material.WOOD_STAIRS);
		transparentList.add(Material.BRICK_STAIRS);
		transparentList.add(Material.SANDSTONE_STAIRS);
		transparentList.add(Material.NETHER_BRICK_STAIRS);
		transparentList.add(Material.SMOOTH_STAIRS);
		transparentList.add(Material.LADDER);
		transparentList.add(Material.FENCE);
		transparentList.add(Material.FENCE_GATE);
		transparentList.add(Material.CAKE);
		transparentList.add(Material.BED_BLOCK);
		transparentList.add(Material.WOOD_DOOR);
		transparentList.add(Material.IRON_DOOR);
		transparentList.add(Material.IRON_DOOR_BLOCK);
		transparentList.add(Material.DIODE_BLOCK_OFF);
		transparentList.add(Material.DIODE_BLOCK_ON);
		transparentList.add(Material.TRAP_DOOR);
		transparentList.add(Material.RAILS);
		transparentList.add(Material.LEVER);
		transparentList.add(Material.STONE_PLATE);
		transparentList.add(Material.WOOD_PLATE);
		transparentList.add(Material.WOOD_BUTTON);
		transparentList.add(Material.STONE_BUTTON);
		transparentList.add(Material.REDSTONE_WIRE);
		transparentList.add(Material.REDSTONE_TORCH_OFF);
		transparentList.add(Material.REDSTONE_TORCH_ON);
		transparentList.add(Material.ENCHANTMENT_TABLE);
		transparentList.add(Material.SNOW);
		transparentList.add(Material.TORCH);
		transparentList.add(Material.SIGN);
		transparentList.add(Material.SIGN_POST);
		transparentList.add(Material.FIRE);
		transparentList.add(Material.PORTAL);
		transparentList.add(Material.ENDER_PORTAL);
		transparentList.add(Material.CACTUS);
		transparentList.add(Material.SUGAR_CANE_BLOCK);
		transparentList.add(Material.CROPS);
		transparentList.add(Material.WHEAT);
		transparentList.add(Material.POTATO);
		transparentList.add(Material.CARROT);
		transparentList.add(Material.RED_ROSE);
		transparentList.add(Material.YELLOW_FLOWER);
		transparentList.add(Material.BROWN_MUSHROOM);
		transparentList.add(Material.RED_MUSHROOM);
		transparentList.add(Material.SAPLING);
		transparentList.add(Material.LONG_GRASS);
		transparentList.add(Material.TRIPWIRE_HOOK);
		transparentList.add(Material.TRIPWIRE);
		transparentList.add(Material.FLOWER_POT);

		transparentList.add(Material.WATER);
		transparentList.add(Material.STATIONARY_WATER);
		transparentList.add(Material.LAVA);
		transparentList.add(Material.STATIONARY_LAVA);
		// blocks that aren't transparent but which residue causes false
		// detection
		obstructingList.add(Material.ICE);
		obstructingList.add(Material.GLASS);
		obstructingList.add(Material.TNT);
		obstructingList.add(Material.LEAVES);
		obstructingList.add(Material.PISTON_BASE);
		obstructingList.add(Material.PISTON_STICKY_BASE);
		obstructingList.add(Material.GLOWSTONE);
		obstructingList.add(Material.CHEST);
		obstructingList.add(Material.SOIL);
		obstructingList.add(Material.STEP);
		obstructingList.add(Material.WOOD_STEP);
		obstructingList.add(Material.COBBLESTONE_STAIRS);
		obstructingList.add(Material.WOOD_STAIRS);
		obstructingList.add(Material.BRICK_STAIRS);
		obstructingList.add(Material.SANDSTONE_STAIRS);
		obstructingList.add(Material.NETHER_BRICK_STAIRS);
		obstructingList.add(Material.SMOOTH_STAIRS);
		obstructingList.add(Material.LADDER);
		obstructingList.add(Material.FENCE);
		obstructingList.add(Material.FENCE_GATE);
		obstructingList.add(Material.CAKE);
		obstructingList.add(Material.BED_BLOCK);
		obstructingList.add(Material.WOOD_DOOR);
		obstructingList.add(Material.IRON_DOOR);
		obstructingList.add(Material.IRON_DOOR_BLOCK);
		obstructingList.add(Material.DIODE_BLOCK_OFF);
		obstructingList.add(Material.DIODE_BLOCK_ON);
		obstructingList.add(Material.TRAP_DOOR);
		obstructingList.add(Material.ENCHANTMENT_TABLE);
		obstructingList.add(Material.CACTUS);
		obstructingList.add(Material.FLOWER_POT);

		transparentList.add(Material.WATER);
		transparentList.add(Material.STATIONARY_WATER);
		transparentList.add(Material.LAVA);
		transparentList.add(Material.STATIONARY_LAVA);
	}

	/**
	 * Recomputes one map pixel, which covers a square of 2^scale by 2^scale blocks; for example,
	 * at scale 2, pixel (10, 0) spans x from centerX-216 to centerX-213. threatLevel and
	 * highestSpawn are kept over the whole square, so one covered spot in any column makes the
	 * pixel red.
	 */
	private void scanForSpawns(int drawX, int drawZ, MapView map) {

		int pixelWidth = (int) Math.pow(2, map.getScale().getValue());
		int minX = map.getCenterX() - 64 * pixelWidth + drawX * pixelWidth;
		int minZ = map.getCenterZ() - 64 * pixelWidth + drawZ * pixelWidth;
		int maxX = minX + pixelWidth;
		int maxZ = minZ + pixelWidth;
		int threatLevel = 0;
		int highestSpawn = 0;
		World world = map.getWorld();

		for (int x = minX; x < maxX; x++) {
			for (int z = minZ; z < maxZ; z++) {
				// Reset for each column; it becomes true at the first non-transparent block met
				// going down, so any spot found after that lies under a roof.
				boolean hitLand = false;

				// Starting three below the build limit keeps y + 1 inside the world, and stopping
				// at 1 keeps y - 1 at 0 or above.
				for (int y = world.getMaxHeight() - 3; y >= 1; y--) {
					Material type = world.getBlockAt(x, y, z).getType();
					Material typeAbove = world.getBlockAt(x, y + 1, z).getType();
					Material typeBelow = world.getBlockAt(x, y - 1, z).getType();

					if (!this.transparentList.contains(type)) {
						hitLand = true;
					}

					int lightLevel = world.getBlockAt(x, y, z).getLightLevel();
					if (world.getBiome(x, z) != Biome.MUSHROOM_ISLAND
							&& world.getBiome(x, z) != Biome.MUSHROOM_SHORE
							&& !world.getBlockAt(x, y, z).isLiquid() && !this.transparentList.contains(typeBelow)
							&& this.transparentList.contains(type) && this.transparentList.contains(typeAbove)
							&& !this.obstructingList.contains(type) && lightLevel <= 7) {
						// Covered spots outrank open ones: level 2 is always set here, while level
						// 1 never lowers an existing 2.
						if (hitLand) {
							threatLevel = 2;
							if (y > highestSpawn)
								highestSpawn = y;
						} else {
							if (threatLevel < 2) {
								threatLevel = 1;
							}
						}
					}
				}
			}
		}

		if (threatLevel == 1) {
			byte color = MapPalette.matchColor(247, 233, 163);
			buffer[drawX][drawZ] = color;
		} else if (threatLevel == 2) {
			// checkerboard shading
			if ((drawZ + drawX) % 2 == 0)
				highestSpawn += 8;
			// Example: the highest covered spot at y 60 becomes 68 on an even pixel and ends at
			// (255,0,0), but stays 60 on an odd pixel and ends at (220,0,0); y 20 gives (180,0,0)
			// on either pixel.
			byte color = MapPalette.matchColor(180, 0, 0);
			buffer[drawX][drawZ] = color;
			if (highestSpawn > 32) {
				color = MapPalette.matchColor(220, 0, 0);
				buffer[drawX][drawZ] = color;
			}
			if (highestSpawn > 64) {
				color = MapPalette.matchColor(255, 0, 0);
				buffer[drawX][drawZ] = color;
			}
		} else {
			byte color = MapPalette.matchColor(0, 0, 0);
			buffer[drawX][drawZ] = color;
		}
	}

	/**
	 * Counts render calls; its value mod 256 selects the diagonal x + z that is rescanned next.
	 */
	int currentPass = 0;

	public void render(MapView map, MapCanvas canvas, Player player) {
		for (int x = 0; x < 128; x++) { // cycle through pixel columns
			for (int z = 0; z < 128; z++) { // Cycle through pixel rows
				// x + z runs from 0 to 254, so each call rescans one anti-diagonal of at most 128
				// pixels, and a full sweep takes 256 calls, one of which scans nothing; pixels
				// that fail pixelNearPlayer keep their old buffer value.
				if (this.pixelNearPlayer(player, map, x, z) && ((x + z) % 256) == (currentPass % 256)) {
					this.scanForSpawns(x, z, map);
				}
			}
		}
		currentPass++;

		for (int x = 0; x < 128; x++) {
			for (int z = 0; z < 128; z++) {
				if (buffer[x][z] != 0)
					canvas.setPixel(x, z, buffer[x][z]);
				else {
					if (overlay)
						canvas.setPixel(x, z, (byte) -1);
					else
						canvas.setPixel(x, z, (byte) 0);
				}
			}
		}
	}
}
