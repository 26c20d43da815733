/*
 * Shades land in grey by surface height and water in blue by depth, using a checkerboard offset
 * for texture. Pixels near the player are resampled into the inherited `buffer`, and the whole
 * buffer is drawn each call.
 */
import java.util.HashSet;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.map.MapCanvas;
import org.bukkit.map.MapPalette;
import org.bukkit.map.MapView;

public class MapHeight extends UtiliMap {
	private static final long serialVersionUID = 4925822383480202813L;

	@Override
	public void initialize(String[] rawArgs) {
		HashSet<String> args = new HashSet<String>();
		for (String arg : rawArgs) {
			args.add(arg);
		}
		overlay = args.contains("overlay");
	}

	@Override
	public void render(MapView map, MapCanvas canvas, Player player) {
		int pixelWidth = (int) Math.pow(2, map.getScale().getValue());	//2^scale = blocks per pixel
		World world = map.getWorld();
		
		for (int x = 0; x < 128; x++) {
			for (int z = 0; z < 128; z++) {
				
				// If this pixel is near the player
				if(pixelNearPlayer(player, map, x, z)) {
					int worldX = map.getCenterX() - 64 * pixelWidth + x * pixelWidth;
					int worldZ = map.getCenterZ() - 64 * pixelWidth + z * pixelWidth;
					int w_height = world.getHighestBlockYAt(worldX, worldZ);
					// The block one below the reported highest y is used as the surface block,
					// clamped at 0.
					Material type = world.getBlockAt(worldX,Math.max(0,w_height - 1),worldZ).getType();
					if(type == Material.WATER || type == Material.STATIONARY_WATER) {
						int i = Math.max(0, w_height - 1);
						do {
							type = world.getBlockAt(worldX,i,worldZ).getType();
						} while (--i > 0 && (type == Material.WATER || type == Material.STATIONARY_WATER));
						
						int depth = w_height - i;
						
						// Cells where x + z is even count as 2 shallower, which dithers the depth
						// bands: above 7 is dark, above 3 is medium, otherwise light.
						if ((z + x) % 2 == 0) {
							depth -= 2;
						}
						
						if (depth > 7) {
							buffer[x][z] = MapPalette.matchColor(45, 45, 180);
						} else if (depth > 3) {
							buffer[x][z] = MapPalette.matchColor(55, 55, 220);
						} else {
							buffer[x][z] = MapPalette.matchColor(64, 64, 255);
						}
					}
					
					else {
						// Height 64 gives grey 79, and 100 gives 151. The value is clamped to 0
						// before the +8 checker offset and to 255 after it.
						int height = w_height - 64;
						height *= 2;
						height += 79;
						
						if (height < 0) {
					
							height = 0;
						}

						if ((z + x) % 2 == 0) {
							height += 8;
						}

						if (height > 255) {
							height = 255;
						}
						buffer[x][z] = MapPalette.matchColor(height,height,height);
					}
				}
				
				canvas.setPixel(x, z, buffer[x][z]);
			}
		}		
	}
}
