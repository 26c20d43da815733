// Stand-in for the game's world: flat ground (bedrock, two dirt, grass) under air, plains everywhere, with the changes made to it.
package org.bukkit.craftbukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.LivingEntity;

public class CraftWorld implements World {
	private static final int HEIGHT = 256;
	private static final Column FLAT = new Column();
	private final long seed;
	private final HashMap<Long, Column> columns = new HashMap<Long, Column>();
	private final HashMap<Long, Biome> biomes = new HashMap<Long, Biome>();
	final List<LivingEntity> entities = new ArrayList<LivingEntity>();

	public CraftWorld(long seed) {
		this.seed = seed;
	}

	private static long key(int x, int z) {
		return (long) x << 32 | (z & 0xffffffffL);
	}

	private Column column(int x, int z) {
		Column column = columns.get(key(x, z));
		return column == null ? FLAT : column;
	}

	void setType(int x, int y, int z, Material type) {
		Column column = columns.get(key(x, z));
		if (column == null) {
			column = new Column();
			columns.put(key(x, z), column);
		}
		column.blocks[y] = type;
		if (type != Material.AIR && y > column.top) {
			column.top = y;
		}
		while (column.top > 0 && column.blocks[column.top] == Material.AIR) {
			column.top--;
		}
	}

	void setBiome(int x, int z, Biome biome) {
		biomes.put(key(x, z), biome);
	}

	public Biome getBiome(int x, int z) {
		Biome biome = biomes.get(key(x, z));
		// Every column reads as plains until a biome line sets it, and the seed changes no block
		// or biome, unlike a generated world.
		return biome == null ? Biome.PLAINS : biome;
	}

	public Block getBlockAt(int x, int y, int z) {
		return new CraftBlock(column(x, z), y);
	}

	public int getHighestBlockYAt(int x, int z) {
		return column(x, z).top + 1;
	}

	public int getMaxHeight() {
		return HEIGHT;
	}

	public long getSeed() {
		return seed;
	}

	public List<LivingEntity> getLivingEntities() {
		return new ArrayList<LivingEntity>(entities);
	}

	/** One column of blocks, and the height of its highest block that is not air. */
	private static class Column {
		final Material[] blocks = new Material[HEIGHT];
		int top = 3;

		Column() {
			Arrays.fill(blocks, Material.AIR);
			blocks[0] = Material.BEDROCK;
			blocks[1] = Material.DIRT;
			blocks[2] = Material.DIRT;
			blocks[3] = Material.GRASS;
		}
	}

	private static class CraftBlock implements Block {
		private final Column column;
		private final int y;

		CraftBlock(Column column, int y) {
			this.column = column;
			this.y = y;
		}

		public Material getType() {
			return column.blocks[y];
		}

		/** Full daylight where only air is above, dark elsewhere. */
		public byte getLightLevel() {
			// Light is only ever 15 or 0, set by the column's top block, with no block light and
			// no spread from neighbours, unlike the game's light levels.
			return (byte) (y >= column.top ? 15 : 0);
		}

		public boolean isLiquid() {
			Material type = getType();
			return type == Material.WATER || type == Material.STATIONARY_WATER || type == Material.LAVA
					|| type == Material.STATIONARY_LAVA;
		}
	}
}
