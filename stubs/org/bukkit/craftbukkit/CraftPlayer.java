// Stand-in for the game's player: a name, a place, the held item, op, and the last map picture rendered for it.
package org.bukkit.craftbukkit;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.map.CraftMapView;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.map.MapView;

public class CraftPlayer implements Player {
	private final StandInServer server;
	Location location = new Location(0, 4, 0);
	ItemStack item = new ItemStack(Material.MAP, (short) 0);
	boolean op;
	/** Palette indices, [x][y], of the map last rendered for this player. */
	public byte[][] picture = new byte[128][128];

	CraftPlayer(StandInServer server) {
		this.server = server;
	}

	void render(MapView map) {
		picture = ((CraftMapView) map).render(this);
	}

	public String getName() {
		return "Player1";
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return server.world;
	}

	public ItemStack getItemInHand() {
		return item;
	}

	public void sendMap(MapView map) {
		render(map);
		server.out.println("[map " + map.getId() + " sent to " + getName() + "]");
	}

	public void sendMessage(String message) {
		server.out.println("[to " + getName() + "] " + message);
	}

	public boolean hasPermission(String permission) {
		return op;
	}
}
