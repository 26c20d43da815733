/*
 * Draws rails on a map as grays shaded by height, with white outlines on empty pixels that touch
 * them, using the same block-square-per-pixel and buffer scheme as the other UtiliMap renderers.
 * initialize sets the overlay flag and the three rail materials the scan looks for. Each render
 * call rescans the interior pixels near the player on one set of diagonals, then copies the buffer
 * to the canvas.
 */
import java.util.HashSet;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.map.MapCanvas;
import org.bukkit.map.MapPalette;
import org.bukkit.map.MapView;

public class MapTracks extends UtiliMap {
	private static final long serialVersionUID = -5493864500737066154L;
	private HashSet<Material> trackList = new HashSet<Material>();// Blocks to count as railroad

	@Override
	public void initialize(String[] arguments) {
		HashSet<String> args = new HashSet<String>();
		for (String arg : arguments) {
			args.add(arg);
		}
		overlay = args.contains("overlay");

		if (arguments.length - (overlay ? 1: 0) == 0)
			args.add("all");
		
		trackList.add(Material.RAILS);
		trackList.add(Material.POWERED_RAIL);
		trackList.add(Material.DETECTOR_RAIL);
	}

	/**
	 * trackHeight ends as the highest rail y anywhere in the pixel's square.
	 */
	private void scanForTracks(int drawX, int drawZ, MapView map) {

		int pixelWidth = (int) Math.pow(2, map.getScale().getValue());
		int minX = map.getCenterX() - 64 * pixelWidth + drawX * pixelWidth;
		int minZ = map.getCenterZ() - 64 * pixelWidth + drawZ * pixelWidth;
		int maxX = minX + pixelWidth;
		int maxZ = minZ + pixelWidth;
		int trackHeight = 0;
		World world = map.getWorld();

		for (int x = minX; x < maxX; x++) {
			for (int z = minZ; z < maxZ; z++) {
				// The lower bound is the highest rail found so far, so later columns only check
				// blocks at or above it.
				for (int y = world.getMaxHeight() - 1; y >= trackHeight; y--) {
					Material type = world.getBlockAt(x, y, z).getType();

					if (this.trackList.contains(type)){
						if(y >= trackHeight){
							trackHeight = y;
						}
					}
				}
			}
		}
		// With no rail found, the pixel turns white if it or any of its eight neighbours already
		// holds a non-outline color; otherwise it is set to 0, which render treats as empty.
		if(trackHeight <= 0){
			// outline pixels that border a track pixel
			byte outlineColor = MapPalette.matchColor(255,255,255);
			boolean isOutline = false;
			for(int x = -1; x <= 1; x++){
				for(int z = -1; z <= 1; z++){
					if((drawX + x <= 0) || (drawX + x >= world.getMaxHeight() + 1) || (drawZ + z <= 0) || (drawZ + z >= world.getMaxHeight() + 1))
						continue;
					if(buffer[drawX + x][drawZ + z] != 0 && buffer[drawX + x][drawZ + z] != outlineColor)
						isOutline = true;
				}
			}
			if(isOutline)
				buffer[drawX][drawZ] = outlineColor;
			else
				buffer[drawX][drawZ] = 0;
		}
		else {
			if ((drawZ + drawX) % 2 == 0)
				trackHeight += 8;
			// Example: a rail at y 64 on an even pixel gives 72 * 3 / 4 = 54, which is gray
			// (54,54,54); on an odd pixel it gives 48.
			trackHeight = trackHeight * 3 / 4;
			byte color = MapPalette.matchColor(trackHeight, trackHeight, trackHeight);
			buffer[drawX][drawZ] = color;
		}
	}

	int currentPass = 0;

	public void render(MapView map, MapCanvas canvas, Player player) {
		for (int x = 1; x < 127; x++) { // cycle through pixel columns
			for (int z = 1; z < 127; z++) { // Cycle through pixel rows
				// Only pixels 1 to 126 are scanned; because the sum must match the pass mod 32,
				// each call refreshes every 32nd diagonal, and a full sweep takes 32 calls.
				if (this.pixelNearPlayer(player, map, x, z) && ((x + z) % 32) == (currentPass % 32)){
					this.scanForTracks(x, z, map);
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
