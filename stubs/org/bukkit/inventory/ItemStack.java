// Stand-in for the Bukkit API's ItemStack: an item's type and durability (a map item's is its map id).
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
	private final Material type;
	private final short durability;

	public ItemStack(Material type, short durability) {
		this.type = type;
		this.durability = durability;
	}

	public Material getType() {
		return type;
	}

	public short getDurability() {
		return durability;
	}
}
