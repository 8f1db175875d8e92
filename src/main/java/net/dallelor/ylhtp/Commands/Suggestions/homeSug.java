/*
 * Suggests the player's saved home names for the first argument, read as top-level keys of their
 * YAML file under the plugin's players folder. The homeCount counter key is skipped. Non-players,
 * players without a file, and later arguments get an empty list.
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

public class homeSug implements TabCompleter {

    private final htpMain plugin;

    public homeSug(htpMain plugin) {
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
        // Only top-level keys are read, so each home's nested coordinate keys stay hidden.
        List<String> homeNames = new ArrayList<>(config.getKeys(false));

        if (args.length == 1) {
            List<String> suggestions = new ArrayList<>();
            for (String home : homeNames) {
                // Case-sensitive prefix match: "Ba" matches "Base" but not "base". The counter key
                // is excluded in any letter case.
                if (home.startsWith(args[0]) && !home.equalsIgnoreCase("homeCount")) {
                    suggestions.add(home);
                }
            }
            return suggestions;
        }

        return List.of();
    }
}
