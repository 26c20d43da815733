/*
 * Draws a radar of living non-human entities around the player, at one block per pixel with the
 * player fixed at pixel (64, 64), ignoring the map's own center and scale. Each render call
 * repaints the whole canvas: first the background (byte -1 in overlay mode, light gray otherwise),
 * then a black cross at the center, then one dot per entity in a palette index chosen by its type,
 * ringed in black. initialize only reads the overlay flag.
 */
import java.util.HashSet;

import org.bukkit.entity.Blaze;
import org.bukkit.entity.CaveSpider;
import org.bukkit.entity.Chicken;
import org.bukkit.entity.Cow;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Enderman;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Ghast;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.MagmaCube;
import org.bukkit.entity.MushroomCow;
import org.bukkit.entity.Pig;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sheep;
import org.bukkit.entity.Silverfish;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Slime;
import org.bukkit.entity.Snowman;
import org.bukkit.entity.Spider;
import org.bukkit.entity.Squid;
import org.bukkit.entity.Villager;
import org.bukkit.entity.Wolf;
import org.bukkit.entity.Zombie;
import org.bukkit.map.MapCanvas;
import org.bukkit.map.MapPalette;
import org.bukkit.map.MapView;

public class MobRadar extends UtiliMap {
	private static final long serialVersionUID = -2741929020144574640L;

	@Override
	public void initialize(String[] arguments) {
		HashSet<String> args = new HashSet<String>();
		for (String arg : arguments) {
			args.add(arg);
		}
		overlay = args.contains("overlay");
	}

	public void render(MapView map, MapCanvas canvas, Player player) {
		for (int x = 0; x < 128; x++) {
			for (int z = 0; z < 128; z++) {
				if (overlay)
					canvas.setPixel(x, z, (byte) -1);
				else
					canvas.setPixel(x, z, MapPalette.matchColor(192, 192, 192));
			}
		}

		// cross marking the player at the map center
		byte cursorColor = MapPalette.matchColor(0, 0, 0);
		canvas.setPixel(63, 64, cursorColor);
		canvas.setPixel(64, 64, cursorColor);
		canvas.setPixel(65, 64, cursorColor);
		canvas.setPixel(64, 63, cursorColor);
		canvas.setPixel(64, 65, cursorColor);

		// Entities from the entire world are visited; those off the map are dropped by the bounds
		// check below.
		for (Entity entity : player.getWorld().getLivingEntities()) {
			if (entity instanceof HumanEntity)
				continue;
			// These are raw palette indexes, not matchColor results. The checks are not chained
			// with else, so the last match wins, and a subtype tested after its parent, such as
			// MushroomCow after Cow or MagmaCube after Slime, replaces the parent's color;
			// unlisted types keep 16.
			byte color = 16;
			if (entity instanceof Chicken)
				color = 34;
			if (entity instanceof Cow)
				color = 40;
			if (entity instanceof Pig)
				color = 17;
			if (entity instanceof Sheep)
				color = 33;
			if (entity instanceof Wolf)
				color = 19;
			if (entity instanceof Blaze)
				color = 18;
			if (entity instanceof Creeper)
				color = 28;
			if (entity instanceof Enderman)
				color = 20;
			if (entity instanceof Silverfish)
				color = 38;
			if (entity instanceof Skeleton)
				color = 32;
			if (entity instanceof Spider)
				color = 44;
			if (entity instanceof Zombie)
				color = 30;
			if (entity instanceof Villager)
				color = 42;
			if (entity instanceof Squid)
				color = 48;
			if (entity instanceof MushroomCow)
				color = 18;
			if (entity instanceof CaveSpider)
				color = 44;
			if (entity instanceof PigZombie)
				color = 4;
			if (entity instanceof Snowman)
				color = 34;
			if (entity instanceof Ghast)
				color = 34;
			if (entity instanceof EnderDragon)
				color = 18;
			if (entity instanceof Slime)
				color = 6;
			if (entity instanceof MagmaCube)
				color = 16;
			byte outline = MapPalette.matchColor(0, 0, 0);

			// Example: an entity 10 blocks east (+x) and 3 blocks north (-z) of the player lands
			// at pixel (74, 61); one 70 blocks away lands at 134 and is skipped.
			int mapX = entity.getLocation().getBlockX() - player.getLocation().getBlockX() + 64;
			int mapZ = entity.getLocation().getBlockZ() - player.getLocation().getBlockZ() + 64;
			// Bounds of 1 to 126 leave room for the 3 by 3 black ring inside 0 to 127; a later
			// entity paints over an earlier one's ring.
			if (mapX >= 1 && mapX < 127 && mapZ >= 1 && mapZ < 127) {
				canvas.setPixel(mapX, mapZ, color);
				canvas.setPixel(mapX - 1, mapZ - 1, outline);
				canvas.setPixel(mapX, mapZ - 1, outline);
				canvas.setPixel(mapX + 1, mapZ - 1, outline);
				canvas.setPixel(mapX - 1, mapZ, outline);
				canvas.setPixel(mapX + 1, mapZ, outline);
				canvas.setPixel(mapX - 1, mapZ + 1, outline);
				canvas.setPixel(mapX, mapZ + 1, outline);
				canvas.setPixel(mapX + 1, mapZ + 1, outline);
			}
		}
	}
}
