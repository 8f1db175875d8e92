/*
 * Returns an empty list for every argument, so Bukkit offers no suggestions, not even its default
 * player names.
 */
package net.dallelor.ylhtp.Commands.Suggestions;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class sethomeSug implements TabCompleter {

    @Override
    public List<String> onTabComplete(CommandSender sender, Command com, String label, String[] args) {
        return List.of();
    }
}
