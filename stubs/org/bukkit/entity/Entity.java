// Stand-in for the Bukkit API's Entity: anything in the world with a location.
package org.bukkit.entity;

import org.bukkit.Location;

public interface Entity {
	Location getLocation();
}
