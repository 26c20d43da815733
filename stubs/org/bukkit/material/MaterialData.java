// Stand-in for the Bukkit API's MaterialData: an item's data value (a map item's is its map id).
package org.bukkit.material;

public class MaterialData {
	private final byte data;

	public MaterialData(byte data) {
		this.data = data;
	}

	public byte getData() {
		return data;
	}
}
