// Stand-in for the Bukkit API's JavaPlugin: the base of a plugin's main class.
package org.bukkit.plugin.java;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public abstract class JavaPlugin {
	private Server server;

	/** Called by the server that loads the plugin, before onEnable. */
	public final void init(Server server) {
		this.server = server;
	}

	public Server getServer() {
		return server;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
