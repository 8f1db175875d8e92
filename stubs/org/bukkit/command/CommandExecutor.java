// Stand-in for the Bukkit server API, written for running YLHome without a game server.
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
