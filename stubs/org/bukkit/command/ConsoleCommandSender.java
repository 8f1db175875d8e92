// Stand-in for the Bukkit server API, written for running YLHome without a game server.
package org.bukkit.command;

public class ConsoleCommandSender extends CommandSender {

    @Override
    public String getName() {
        return "console";
    }
}
