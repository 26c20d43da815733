// Stand-in for the Bukkit API's MapView: a map's renderers, scale, centre and world.
package org.bukkit.map;

import java.util.List;

import org.bukkit.World;

public interface MapView {
	enum Scale {
		CLOSEST(0), CLOSE(1), NORMAL(2), FAR(3), FARTHEST(4);

		private final byte value;

		Scale(int value) {
			this.value = (byte) value;
		}

		public byte getValue() {
			return value;
		}

		/** The scale with this value, or null when there is none. */
		public static Scale valueOf(byte value) {
			for (Scale scale : values()) {
				if (scale.value == value) {
					return scale;
				}
			}
			return null;
		}
	}

	short getId();

	/** A copy, so a caller may remove renderers while looping over it. */
	List<MapRenderer> getRenderers();

	void addRenderer(MapRenderer renderer);

	boolean removeRenderer(MapRenderer renderer);

	Scale getScale();

	void setScale(Scale scale);

	int getCenterX();

	int getCenterZ();

	void setCenterX(int x);

	void setCenterZ(int z);

	World getWorld();

	void setWorld(World world);
}
