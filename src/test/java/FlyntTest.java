/*
 * JUnit tests that type plugin commands into StandInServer and check the printed replies, the map
 * settings, the saved files and the rendered pixels. Player lines start with a slash; console
 * lines do not. The tests cover map listing, scale and centre, reset, turbo sending, restart, map
 * type registration, and the held-map, permission and usage checks.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.map.CraftMapRenderer;
import org.bukkit.map.MapView;
import org.junit.Test;

public class FlyntTest extends StandInTest {
	private static final String[] TYPES = { "ores", "slimes", "tracks", "height", "biomes", "mobs", "hostiles" };

	private MapView map() {
		// Map 0 is the map the player holds when the server starts.
		return server.getMap((short) 0);
	}

	@Test
	public void listMapsNamesEveryType() throws Exception {
		String out = type("/listmaps");
		for (String name : TYPES) {
			assertTrue(name, out.contains(ChatColor.WHITE + name));
		}
	}

	@Test
	public void setScaleAndSetCenterChangeTheHeldMap() throws Exception {
		assertTrue(type("op", "/map setscale 2").contains("Set scale to 2"));
		// Scale value 2 is NORMAL in Bukkit's order: CLOSEST 0, CLOSE 1, NORMAL 2.
		assertEquals(MapView.Scale.NORMAL, map().getScale());
		type("tp 100 4 -50", "/map setcenter");
		assertEquals(100, map().getCenterX());
		assertEquals(-50, map().getCenterZ());
	}

	@Test
	public void resetKeepsTheBaseRendererAndDeletesTheSavedFiles() throws Exception {
		type("op", "/map biomes");
		assertTrue(new File("plugins/Flynt/mapdata/0/0.flynt").exists());
		type("/map reset", "tick");
		assertEquals(1, map().getRenderers().size());
		assertTrue(map().getRenderers().get(0) instanceof CraftMapRenderer);
		assertFalse(new File("plugins/Flynt/mapdata/0").exists());
		assertEquals(CraftMapRenderer.COLOR, pixel(64, 64));
	}

	@Test
	public void turboSendsTheMapEveryTwentyTicksUntilTurnedOff() throws Exception {
		type("op", "/turbomaps 1");
		assertFalse(type("tick 59").contains("sent"));
		// Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
		// number of sends: three, at ticks 60, 80 and 100.
		assertEquals(3, type("tick 41").split("\\[map 0 sent to Player1\\]", -1).length - 1);
		assertTrue(type("hold MAP 200", "tick 20").contains("[map 200 sent to Player1]"));
		type("/turbomaps 0");
		assertFalse(type("tick 40").contains("sent"));
	}

	@Test
	public void savedMapsComeBackAfterARestart() throws Exception {
		type("/map biomes");
		server.stop();
		// restart builds a new server in the same folder, so only what the plugin saved on stop
		// carries over.
		restart();
		type("tick");
		assertEquals(color(127, 178, 56), pixel(64, 64));
	}

	@Test
	public void registerMapTypeAddsANameAndTheFirstRegistrationWins() throws Exception {
		Flynt.registerMapType("terrain", MapBiomes.class.getName());
		Flynt.registerMapType("ores", MapBiomes.class.getName());
		// An unknown class name is accepted here; the failure shows only when the type is used.
		Flynt.registerMapType("broken", "NoSuchMap");
		assertTrue(type("/listmaps").contains(ChatColor.WHITE + "terrain"));
		type("/map terrain", "tick");
		assertEquals(color(127, 178, 56), pixel(64, 64));
		type("/map ores", "tick");
		// ores kept its first registration and the flat world has no ore, so the pixel is 0 rather
		// than the plains colour.
		assertEquals(0, pixel(64, 64));
		assertTrue(type("/map broken").contains("Something went horribly wrong"));
	}

	@Test
	public void mapNeedsAPlayerHoldingAMap() throws Exception {
		assertTrue(type("map biomes").contains("[to CONSOLE] " + ChatColor.RED + "Must be run by a player."));
		assertTrue(type("turbomaps 1").contains("[to CONSOLE] " + ChatColor.RED + "Must be run by a player."));
		assertTrue(type("hold DIRT", "/map biomes").contains("You are not holding a map!"));
		assertTrue(type("hold MAP 3", "/map biomes").contains("Rendering biomes on map 3"));
		assertEquals(1, map().getRenderers().size());
		assertTrue(type("hold MAP 200", "/map biomes").contains("Rendering biomes on map 200"));
		// Index 1, after the base renderer that getMap creates each map with.
		assertTrue(server.getMap((short) 200).getRenderers().get(1) instanceof MapBiomes);
	}

	@Test
	public void missingArgumentsShowTheUsage() throws Exception {
		String out = type("/map");
		assertTrue(out.contains("Specify a map command."));
		assertTrue(out.contains("/map <type>"));
		assertTrue(type("/turbomaps").contains("/turbomaps <1|0>"));
		assertTrue(type("op", "/map setscale").contains("Scale value required"));
	}

	@Test
	public void changingAMapNeedsPermission() throws Exception {
		// Choosing a type needs no op, unlike the four commands below.
		type("/map biomes");
		for (String command : new String[] { "/map setscale 2", "/map setcenter", "/map reset", "/turbomaps 1" }) {
			assertTrue(command, type(command).contains(ChatColor.RED + "You don't have permission!"));
		}
		// CLOSEST is the scale a new map starts with, so setscale changed nothing.
		assertEquals(MapView.Scale.CLOSEST, map().getScale());
		assertTrue(map().getRenderers().get(1) instanceof MapBiomes);
		assertFalse(type("tick 100").contains("sent"));
	}
}
