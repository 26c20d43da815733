// Stand-in for the Bukkit API's Block: the members that the map renderers read.
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {
	Material getType();

	byte getLightLevel();

	boolean isLiquid();
}
