// Stand-in for the Bukkit API's MapCanvas: the 128x128 palette pixels one renderer draws.
package org.bukkit.map;

public interface MapCanvas {
	void setPixel(int x, int y, byte color);
}
