// Stand-in for the Bukkit API's Player: the members that the plugin calls.
package org.bukkit.entity;

import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.map.MapView;

public interface Player extends HumanEntity, CommandSender {
	String getName();

	World getWorld();

	ItemStack getItemInHand();

	void sendMap(MapView map);
}
