// Stand-in for the Bukkit server API, written for running YLHome without a game server.
package org.bukkit.event;

public interface Listener {
}
