/*
 * Marks slime chunks on the map. For each pixel near the player, it finds the chunk under it and
 * seeds a `Random` from the world seed and the chunk coordinates. Chunks whose first `nextInt(10)`
 * is 0 are drawn with a 16×16 slime icon, or plain green when zoomed out. Other chunks are drawn
 * white, or with a fixed value in overlay mode. Pixels away from the player are left untouched.
 */
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.util.HashSet;
import java.util.Random;

import javax.imageio.ImageIO;

import org.bukkit.entity.Player;
import org.bukkit.map.MapCanvas;
import org.bukkit.map.MapPalette;
import org.bukkit.map.MapView;

public class MapSlimes extends UtiliMap {
	private static final long serialVersionUID = -8482927563990395416L;
	/**
	 * 16×16 packed RGB pixels loaded once by `initialize` and then reused on every render.
	 */
	private int[] slimepixels = new int[16*16];

	@Override
	public void initialize(String[] rawArgs) {
		HashSet<String> args = new HashSet<String>();
		for (String arg : rawArgs) {
			args.add(arg);
		}
		overlay = args.contains("overlay");
		BufferedImage slimeface;
		try {
			// Resolved relative to this class's package. On a read failure the trace is printed
			// and `slimepixels` stays all zeros.
			slimeface = ImageIO.read(this.getClass().getResource("slime-icon.png"));
			PixelGrabber grabber = new PixelGrabber(
					slimeface, 0, 0, 16, 16, slimepixels, 0, 16);
			try {
				grabber.grabPixels();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void render(MapView map, MapCanvas canvas, Player player) {
		int pixelWidth = (int) Math.pow(2, map.getScale().getValue());	//2^scale = blocks per pixel
		for (int x = 0; x < 128; x++) {
			for (int z = 0; z < 128; z++) {
				
				// If this pixel is near the player
				if(pixelNearPlayer(player, map, x, z)) {
					int worldX = map.getCenterX() - 64 * pixelWidth + x * pixelWidth;
					int worldZ = map.getCenterZ() - 64 * pixelWidth + z * pixelWidth;
					
					// Floor division keeps negative coordinates in the right chunk, so block -1 is
					// in chunk -1, not 0.
					double chunkX = Math.floor(worldX / 16.0);
					double chunkZ = Math.floor(worldZ / 16.0);
					
					Random rnd = new Random(
							player.getWorld().getSeed() + 
							(long)(chunkX * chunkX * 0x4c1906) + 
							(long)(chunkX * 0x5ac0db) +
							(long)(chunkZ * chunkZ) * 0x4307a7L + 
							(long)(chunkZ * 0x5f24f) ^ 0x3ad8025fL);
					
							
					if(rnd.nextInt(10) == 0) {
						byte color;
						// Scales 0 and 1, which are 1 or 2 blocks per pixel, show the icon.
						// Coarser scales draw solid green.
						if(map.getScale().getValue() < 2) {
							int pixel = slimepixels[
				                (worldZ & 15) % 16 * 16 +
				                (worldX & 15) % 16
				            ];
							// Slime image is 16x16, so we take the x and z mod 16
							// to choose a pixel
							color = MapPalette.matchColor(
									(pixel & 0xff0000) >> 16, 
									(pixel & 0xff00) >> 8, 
									pixel & 0xff);
						} else {
							color = MapPalette.matchColor( 0, 128, 0); // Green
						}
						canvas.setPixel(x, z, color);
					}
					else {
						if(overlay) {
							canvas.setPixel(x, z, (byte) -1);
						}
						else {
							canvas.setPixel(x, z, MapPalette.matchColor( 255,255,255) );
						}
					}
					
				}
			}
		}
	}
}
