// Stand-in for the Bukkit API's Biome: the biomes that the plugin names.
package org.bukkit.block;

public enum Biome {
	DESERT, EXTREME_HILLS, PLAINS, HELL, MUSHROOM_ISLAND, MUSHROOM_SHORE, SWAMPLAND, SKY, RIVER, OCEAN,
	JUNGLE_HILLS, JUNGLE, FOREST, TAIGA, ICE_PLAINS, ICE_MOUNTAINS, FROZEN_OCEAN, FROZEN_RIVER
}
