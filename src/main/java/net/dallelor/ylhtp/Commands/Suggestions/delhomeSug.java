/*
 * Suggests tab completions from the sending player's YAML file in the plugin's players folder. For
 * the first argument it offers saved top-level keys that start with the typed text, leaving out
 * the homeCount counter. For the second argument it offers "confirm". Non-players, players with no
 * file, and any other argument position get an empty list.
 */
package net.dallelor.ylhtp.Commands.Suggestions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.dallelor.ylhtp.htpMain;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class delhomeSug implements TabCompleter {

    private final htpMain plugin;

    public delhomeSug(htpMain plugin) {
        this.plugin = plugin;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {

        if (!(sender instanceof Player player)) {
            return List.of();
        }

        UUID playerUUID = player.getUniqueId();
        File playerFile = new File(plugin.getDataFolder() + "/players", playerUUID.toString() + ".yml");

        if (!playerFile.exists()) {
            return List.of();
        }

        FileConfiguration config = YamlConfiguration.loadConfiguration(playerFile);
        // getKeys(false) lists only top-level keys, so a home's nested world, x, y and z entries
        // are never offered.
        List<String> homeNames = new ArrayList<>(config.getKeys(false));

        if (args.length == 1) {
            List<String> suggestions = new ArrayList<>();
            for (String home : homeNames) {
                // The prefix test is case-sensitive, so typing "ba" matches "base" but not "Base".
                // The counter key is dropped in any letter case.
                if (home.startsWith(args[0]) && !home.equalsIgnoreCase("homeCount")) {
                    suggestions.add(home);
                }
            }
            return suggestions;
        } else if (args.length == 2) {
            // The typed text is lowercased, so "CON" still matches. An empty second argument
            // matches too, so "confirm" shows before anything is typed.
            if ("confirm".startsWith(args[1].toLowerCase())) {
                return List.of("confirm");
            }
            return List.of();
        }

        return List.of();
    }
}
