// Stand-in for the Bukkit API's World: the members that the map renderers read.
package org.bukkit;

import java.util.List;

import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.LivingEntity;

public interface World {
	Biome getBiome(int x, int z);

	Block getBlockAt(int x, int y, int z);

	int getHighestBlockYAt(int x, int z);

	int getMaxHeight();

	long getSeed();

	List<LivingEntity> getLivingEntities();
}
