// Stand-in for the Bukkit API's ChatColor: the chat colours that the plugin's messages use.
package org.bukkit;

public enum ChatColor {
	RED('c'), GREEN('a'), WHITE('f');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
