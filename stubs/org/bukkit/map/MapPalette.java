// Stand-in for the Bukkit API's MapPalette: the game's map colours and the search for the nearest one.
package org.bukkit.map;

public final class MapPalette {
	/** Base colours 0 to 13; base 0 is transparent. */
	private static final int[][] BASE = { { 0, 0, 0 }, { 127, 178, 56 }, { 247, 233, 163 }, { 167, 167, 167 },
			{ 255, 0, 0 }, { 160, 160, 255 }, { 167, 167, 167 }, { 0, 124, 0 }, { 255, 255, 255 },
			{ 164, 168, 184 }, { 183, 106, 47 }, { 112, 112, 112 }, { 64, 64, 255 }, { 104, 83, 50 } };
	/** Base b gives indices 4b to 4b+3, in these shades out of 255. */
	private static final int[] SHADES = { 180, 220, 255, 135 };

	/** The colour of a palette index as 0xRRGGBB; indices 0 to 3 are transparent. */
	public static int getColor(byte index) {
		int[] base = BASE[index / 4];
		int shade = SHADES[index % 4];
		return (base[0] * shade / 255) << 16 | (base[1] * shade / 255) << 8 | base[2] * shade / 255;
	}

	/** The index of the nearest opaque colour; the first one wins a tie. */
	public static byte matchColor(int r, int g, int b) {
		int best = 4;
		int bestDistance = Integer.MAX_VALUE;
		for (int i = 4; i < BASE.length * 4; i++) {
			int color = getColor((byte) i);
			int dr = (color >> 16) - r;
			int dg = (color >> 8 & 255) - g;
			int db = (color & 255) - b;
			int distance = dr * dr + dg * dg + db * db;
			if (distance < bestDistance) {
				best = i;
				bestDistance = distance;
			}
		}
		return (byte) best;
	}
}
