// Stand-in for the Bukkit API's Listener: a marker for event listeners.
package org.bukkit.event;

public interface Listener {
}
