/*
 * Colours the map by biome. For each of the 128×128 pixels that `pixelNearPlayer` accepts, it
 * samples the biome at the world block the pixel covers. It stores a palette colour in the
 * inherited `buffer`, then copies the whole buffer to the canvas, so pixels sampled on earlier
 * calls stay visible.
 */
import java.util.HashSet;

import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.entity.Player;
import org.bukkit.map.MapCanvas;
import org.bukkit.map.MapPalette;
import org.bukkit.map.MapView;

public class MapBiomes extends UtiliMap {
	private static final long serialVersionUID = 5123734802075121285L;

	@Override
	public void initialize(String[] rawArgs) {
		// A set makes the flag order irrelevant. The `overlay` flag is matched case-sensitively.
		HashSet<String> args = new HashSet<String>();
		for (String arg : rawArgs) {
			args.add(arg);
		}
		overlay = args.contains("overlay");
	}

	@Override
	public void render(MapView map, MapCanvas canvas, Player player) {
		// Scale 2, for example, gives 4 blocks per pixel.
		int pixelWidth = (int) Math.pow(2, map.getScale().getValue());	//2^scale = blocks per pixel
		World world = map.getWorld();
		
		for (int x = 0; x < 128; x++) {
			for (int z = 0; z < 128; z++) {
				
				// If this pixel is near the player
				if(pixelNearPlayer(player, map, x, z)) {
					// Pixel 0 lies 64 pixel widths before the centre. With centre 0 and scale 0, x
					// = 0 maps to block -64 and x = 127 to block 63.
					int worldX = map.getCenterX() - 64 * pixelWidth + x * pixelWidth;
					int worldZ = map.getCenterZ() - 64 * pixelWidth + z * pixelWidth;
					Biome biome = world.getBiome(worldX, worldZ);
					
					// A biome with no branch below leaves the pixel's buffer value unchanged.
					if(biome == Biome.DESERT) {
						buffer[x][z] = MapPalette.matchColor(247, 233, 163);
					}
					if(biome == Biome.EXTREME_HILLS) {
						buffer[x][z] = MapPalette.matchColor(129, 74, 33);
					}
					if(biome == Biome.PLAINS) {
						buffer[x][z] = MapPalette.matchColor(127, 178, 56);
					}
					if(biome == Biome.HELL) {
						buffer[x][z] = MapPalette.matchColor(255, 0, 0);
					}
					if(biome == Biome.MUSHROOM_ISLAND) {
						buffer[x][z] = MapPalette.matchColor(180, 0, 0);
					}
					if(biome == Biome.MUSHROOM_SHORE) {
						buffer[x][z] = MapPalette.matchColor(220, 0, 0);
					}
					if(biome == Biome.SWAMPLAND) {
						buffer[x][z] = MapPalette.matchColor(109, 153, 48);
					}
					if(biome == Biome.SKY) {
						buffer[x][z] = MapPalette.matchColor(164, 168, 184);
					}
					if(biome == Biome.RIVER) {
						buffer[x][z] = MapPalette.matchColor(55, 55, 220);
					}
					if(biome == Biome.OCEAN) {
						buffer[x][z] = MapPalette.matchColor(45, 45, 180);
					}
					if(biome == Biome.SWAMPLAND) {
						buffer[x][z] = MapPalette.matchColor(89, 125, 39);
					}
					if(biome == Biome.JUNGLE_HILLS ) {
						buffer[x][z] = MapPalette.matchColor(0,106,0);
					}
					if(biome == Biome.JUNGLE) {
						buffer[x][z] = MapPalette.matchColor(0,87,0);
					}
					if(biome == Biome.FOREST) {
						buffer[x][z] = MapPalette.matchColor(0,124,0);
					}
					if(biome == Biome.TAIGA) {
						buffer[x][z] = MapPalette.matchColor(255,255,255);
					}
					if(biome == Biome.ICE_PLAINS) {
						buffer[x][z] = MapPalette.matchColor(180,180,180);
					}
					if(biome == Biome.ICE_MOUNTAINS) {
						buffer[x][z] = MapPalette.matchColor(167,167,167);
					}
					if(biome == Biome.ICE_PLAINS) {
						buffer[x][z] = MapPalette.matchColor(180,180,180);
					}
					if(biome == Biome.FROZEN_OCEAN) {
						buffer[x][z] = MapPalette.matchColor(138,138,220);
					}
					if(biome == Biome.FROZEN_RIVER) {
						buffer[x][z] = MapPalette.matchColor(160,160,255);
					}
				}
				
				// Every pixel is drawn from the buffer, including pixels not near the player,
				// which keep whatever earlier calls stored.
				canvas.setPixel(x, z, buffer[x][z]);
			}
		}		
	}
}
