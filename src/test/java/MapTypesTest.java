/*
 * Checks what each map type draws for blocks, biomes and mobs placed on the flat world with the
 * console's fill, biome and summon lines. Expected colours go through the same palette match that
 * the renderers use, so they compare as palette bytes. The ores checks tick 32 times so that every
 * diagonal band is scanned once.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.bukkit.craftbukkit.map.CraftMapRenderer;
import org.junit.Test;

/**
 * Each map type on a world made for it. The player stands at (0, 4, 0) and map 0 is centred on
 * (0, 0) at scale 0, so block (x, z) is pixel (64 + x, 64 + z).
 */
public class MapTypesTest extends StandInTest {
	/**
	 * DIAMOND and COAL match the ores layer's colours for those two ores.
	 */
	private static final byte DIAMOND = color(160, 160, 255);
	private static final byte COAL = color(112, 112, 112);
	private static final byte PLAINS = color(127, 178, 56);

	@Test
	public void oresShowsTheMostValuableSelectedOre() throws Exception {
		// At scale 1 pixel 64 covers x and z 0 to 1: the coal above is found first, the diamond wins.
		type("op", "/map setscale 1", "fill 0 2 0 0 2 0 COAL_ORE", "fill 1 1 1 1 1 1 DIAMOND_ORE",
				"fill 10 1 0 10 1 0 GLOWING_REDSTONE_ORE", "/map ores", "tick 32");
		assertEquals(DIAMOND, pixel(64, 64));
		// At scale 1, block x 10 is pixel 64 + 10 / 2 = 69, and glowing redstone counts as
		// redstone.
		assertEquals(color(255, 0, 0), pixel(69, 64));
		assertEquals(0, pixel(70, 64));
		type("/map ores coal", "tick 32");
		assertEquals(COAL, pixel(64, 64));
		assertEquals(0, pixel(69, 64));
	}

	@Test
	public void overlayLetsTheLayerBeneathShow() throws Exception {
		type("fill 3 1 3 3 1 3 DIAMOND_ORE", "/map ores overlay", "tick 32");
		assertEquals(DIAMOND, pixel(67, 67));
		// With no ore, an overlay pixel shows the base renderer's colour from beneath.
		assertEquals(CraftMapRenderer.COLOR, pixel(60, 60));
		type("/map biomes", "/map ores overlay", "tick 32");
		assertEquals(PLAINS, pixel(60, 60));
		type("/map ores", "tick 32");
		// Without overlay, an empty pixel is 0 and hides every layer below it.
		assertEquals(0, pixel(60, 60));
	}

	@Test
	public void slimesMarksWholeChunksWithTheIconUpCloseAndGreenFarOut() throws Exception {
		byte icon = color(127, 178, 56);
		byte green = color(0, 128, 0);
		type("op", "/map setscale 2", "/map slimes", "tick");
		assertEquals(0, count(icon));
		assertTrue(count(green) > 0);
		type("/map setscale 0", "tick");
		assertTrue(count(icon) > 0);
		assertEquals(0, count(green));
		for (int x = 0; x < 128; x++) {
			for (int z = 0; z < 128; z++) {
				// x & ~15 rounds down to a multiple of 16, so 37 becomes 32; at scale 0 pixel 64
				// is block 0, so each 16-pixel square is one chunk and must be a single colour.
				assertEquals(pixel(x & ~15, z & ~15), pixel(x, z));
			}
		}
	}

	private int count(byte color) {
		int count = 0;
		for (int x = 0; x < 128; x++) {
			for (int z = 0; z < 128; z++) {
				count += pixel(x, z) == color ? 1 : 0;
			}
		}
		return count;
	}

	@Test
	public void tracksShadesARailByHeightAndOutlinesIt() throws Exception {
		type("fill 0 100 0 0 100 0 RAILS", "/map tracks", "tick 32");
		assertEquals(color(81, 81, 81), pixel(64, 64));
		assertEquals(color(255, 255, 255), pixel(65, 64));
		assertEquals(color(255, 255, 255), pixel(63, 64));
		assertEquals(0, pixel(66, 64));
	}

	@Test
	public void heightShowsLandInGreyAndWaterByDepth() throws Exception {
		type("fill 10 4 0 10 99 0 STONE", "fill 20 1 0 21 3 0 WATER", "fill 30 1 0 30 12 0 WATER", "/map height", "tick");
		assertEquals(color(159, 159, 159), pixel(74, 64));
		assertEquals(color(64, 64, 255), pixel(84, 64));
		assertEquals(color(55, 55, 220), pixel(85, 64));
		assertEquals(color(45, 45, 180), pixel(94, 64));
	}

	@Test
	public void biomesColoursEachBiome() throws Exception {
		type("biome 5 5 5 5 DESERT", "/map biomes", "tick");
		// Desert at block (5, 5) lands on pixel (69, 69).
		assertEquals(color(247, 233, 163), pixel(69, 69));
		assertEquals(PLAINS, pixel(64, 64));
	}

	@Test
	public void mobsMarksEachMobAroundThePlayer() throws Exception {
		type("summon Pig 10 4 5", "summon MagmaCube -20 4 -7", "summon Cow 300 4 0", "/map mobs", "tick");
		assertEquals(17, pixel(74, 69));
		assertEquals(color(0, 0, 0), pixel(73, 68));
		assertEquals(16, pixel(44, 57));
		assertEquals(color(0, 0, 0), pixel(64, 64));
		assertEquals(color(192, 192, 192), pixel(100, 100));
		type("tp 10 4 0", "tick");
		// After the player moves to x 10, the pig is drawn at pixel 64, so mobs are placed around
		// the player and not around the map centre.
		assertEquals(17, pixel(64, 69));
	}

	@Test
	public void hostilesMarksDarkSpotsByWhatCoversThem() throws Exception {
		type("fill -10 10 0 -10 10 0 STONE", "fill 10 10 0 10 10 0 LEAVES", "fill 0 10 10 0 10 10 STONE",
				"biome 0 10 0 10 MUSHROOM_ISLAND", "/map hostiles", "tick 140");
		assertEquals(color(180, 0, 0), pixel(54, 64));
		assertEquals(color(247, 233, 163), pixel(74, 64));
		// Inside the mushroom island square from 0 to 10, both the open spot and the stone-covered
		// one are black.
		assertEquals(color(0, 0, 0), pixel(64, 64));
		assertEquals(color(0, 0, 0), pixel(64, 74));
	}
}
