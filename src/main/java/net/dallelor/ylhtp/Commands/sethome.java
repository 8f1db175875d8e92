/*
 * Stores the player's current position as a named home in their own YAML file and uses up one slot
 * from a per-player homeCount counter. onCommand checks things in order: the player must give one
 * argument with no dot, must have slots left, and must use an unused name. Only then does saveHome
 * write world, x, y, z, yaw and pitch and lower the counter in a single save. The counter starts
 * from default-home-count in the plugin config, or 2 if that is unset. Replies come from
 * plugin.getMessage with '&' colour codes translated.
 */
package net.dallelor.ylhtp.Commands;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.UUID;

import net.dallelor.ylhtp.htpMain;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class sethome implements CommandExecutor {

    private final htpMain plugin;

    public sethome(htpMain plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + plugin.getMessage("errorMessages.playerOnly"));
            // Returning false makes Bukkit send the command's usage text as well.
            return false;
        }

        // A dot would split the name into a nested YAML path, so "a.b" would be stored as key b
        // under section a.
        if (args.length != 1 || args[0].contains(".")) {
            sendMessage(player, "sethome.incorrectUsage");
            return true;
        }

        String homeName = args[0];

        // The slot check comes first, so a player with no slots left gets maxHomes even when the
        // name already exists.
        if (!canSetHome(player.getUniqueId())) {
            sendMessage(player, "sethome.maxHomes");
            return true;
        }

        if (homeExists(player.getUniqueId(), homeName)) {
            sendMessage(player, "sethome.alreadyExists");
            return true;
        }

        Location loc = player.getLocation();
        saveHome(player.getUniqueId(), homeName, loc);
        // Coordinates are shown to two decimals, so x = 10.5 appears as "10.50".
        String message = plugin.getMessage("sethome.successMessage")
                .replace("%homeName%", homeName)
                .replace("%loc%", String.format("%.2f, %.2f, %.2f", loc.getX(), loc.getY(), loc.getZ()));
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
        return true;
    }

    private boolean homeExists(UUID playerUUID, String homeName) {
        File playerFile = new File(plugin.getDataFolder() + "/players", playerUUID.toString() + ".yml");
        FileConfiguration config = YamlConfiguration.loadConfiguration(playerFile);
        // Also true for the name "homeCount" once the counter exists, so that name is reported as
        // already taken.
        return config.contains(homeName);
    }

    private void saveHome(UUID playerUUID, String homeName, Location location) {
        File playerFile = new File(plugin.getDataFolder() + "/players", playerUUID.toString() + ".yml");
        // The file is reloaded here so that the save keeps the other homes and the counter.
        FileConfiguration config = YamlConfiguration.loadConfiguration(playerFile);

        config.set(homeName + ".world", location.getWorld().getName());
        config.set(homeName + ".x", location.getX());
        config.set(homeName + ".y", location.getY());
        config.set(homeName + ".z", location.getZ());
        config.set(homeName + ".yaw", location.getYaw());
        config.set(homeName + ".pitch", location.getPitch());

        // Nothing reaches disk until decreaseRemainingHomes saves, so without this call the home
        // would be lost.
        decreaseRemainingHomes(playerUUID, config, playerFile);
    }

    private boolean canSetHome(UUID playerUUID) {
        File playerFile = new File(plugin.getDataFolder() + "/players", playerUUID.toString() + ".yml");
        // With no file, the player has no homes yet. The first save writes the default minus one,
        // so a default of 2 becomes homeCount 1.
        if (!playerFile.exists()) {
            return true;
        }

        FileConfiguration config = YamlConfiguration.loadConfiguration(playerFile);
        // A homeCount stored in the player's file overrides the config default.
        int remainingHomes = config.getInt("homeCount", plugin.getConfig().getInt("default-home-count", 2));

        return remainingHomes > 0;
    }

    private void decreaseRemainingHomes(UUID playerUUID, FileConfiguration config, File playerFile) {
        int homeCount = config.getInt("homeCount", plugin.getConfig().getInt("default-home-count", 2));
        // The guard keeps the counter from going below zero. canSetHome already blocks players at
        // zero.
        if (homeCount > 0) {
            config.set("homeCount", homeCount - 1);
        }
        try {
            // An IOException here is rethrown, so no success message is sent.
            config.save(playerFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void sendMessage(Player player, String path) {
        String message = plugin.getMessage(path);
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
    }
}
