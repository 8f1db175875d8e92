/*
 * Teleports a player to a named home or, without a name, lists their homes as clickable entries
 * that rerun /home with that name. Homes are the top-level keys of players/<uuid>.yml other than
 * homeCount, which holds the slots still free, so the total shown is set homes plus remaining
 * slots. An instance is also handed to the homes command, and its public getHomeLocation resolves
 * a home from the file.
 */
package net.dallelor.ylhtp.Commands;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.dallelor.ylhtp.htpMain;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class home implements CommandExecutor {

    private final htpMain plugin;


    public home(htpMain plugin) {
        this.plugin = plugin;

    }

    @Override
    public boolean onCommand(CommandSender sender,Command command,String label,String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + plugin.getMessage("errorMessages.playerOnly"));
            return false;
        }
        UUID playerUUID = player.getUniqueId();
        File playerFile = new File(plugin.getDataFolder() + "/players", playerUUID.toString() + ".yml");
        // With no player file, normally created on join, the command stops and returns false, so
        // Bukkit shows the usage text.
        if (!playerFile.exists()) {
            return false;
        }

        FileConfiguration config = YamlConfiguration.loadConfiguration(playerFile);
        // No default is given here, so a missing homeCount reads as 0.
        int remainingHomes = config.getInt("homeCount");
        List<String> homeList = getHomeList(player);
        // Example: homes "base" and "mine" with homeCount 1 give totalCount 3.
        int totalCount = homeList.size() + remainingHomes;

        // 若没有传入家点名称
        if (args.length != 1) {
            // 显示所有家点名称
            if (homeList == null || homeList.isEmpty()) {
                // 如果没有家点，显示消息
                String msg = plugin.getMessage("home.noHomeSet").replace("%TotalCount%",String.valueOf(totalCount));
                player.sendMessage(msg);
                return true;
            } else {
                String msg = plugin.getMessage("home.homeList")
                        .replace("%SetCount%",String.valueOf(homeList.size()))
                        .replace("%TotalCount%",String.valueOf(totalCount));
                player.sendMessage(msg);
                // 显示每个家点的名称并可点击
                for (String homeName : homeList) {
                    TextComponent homeComponent = new TextComponent(ChatColor.YELLOW + " - " + ChatColor.GOLD + "" + ChatColor.BOLD + homeName);
                    // Clicking sends "/home <name>", which takes the one-argument teleport path
                    // below.
                    homeComponent.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND,"/home " + homeName));
                    player.spigot().sendMessage(homeComponent);
                }
                return true;
            }
        }

        // Reached only with exactly one argument; no argument, or two and more, shows the list
        // above.
        String homeName = args[0];

        Location homeLoc = getHomeLocation(player.getUniqueId(),homeName);
        // An unknown name gets the same no-home message as an empty list, with the total slot
        // count filled in.
        if (homeLoc == null) {
            String msg = plugin.getMessage("home.noHomeSet").replace("%TotalCount%",String.valueOf(totalCount));
            player.sendMessage(msg);
            return true;
        }

        if (homeLoc.getWorld() == null) {
            sendMessage(player,"home.worldNotFound");
            return true;
        }

        // 传送玩家到家点
        player.teleport(homeLoc);

        // 载入讯息并替换占位符
        String message = plugin.getMessage("home.goToHome").replace("%homeName%",homeName);
        player.sendMessage(ChatColor.translateAlternateColorCodes('&',message));
        return true;
    }


    /**
     * Public so other commands can resolve a home. Null means there is no file or no such home. A
     * null world means the world isn't loaded. Absent coordinates read as 0.
     */
    public Location getHomeLocation(UUID playerUUID, String homeName) {
        File playerFile = new File(this.plugin.getDataFolder() + "/players", playerUUID.toString() + ".yml");
        if (!playerFile.exists()) return null;

        FileConfiguration config = YamlConfiguration.loadConfiguration(playerFile);
        if (!config.contains(homeName + ".world")) return null;

        String worldName = config.getString(homeName + ".world");
        double x = config.getDouble(homeName + ".x");
        double y = config.getDouble(homeName + ".y");
        double z = config.getDouble(homeName + ".z");
        float yaw = (float) config.getDouble(homeName + ".yaw");
        float pitch = (float) config.getDouble(homeName + ".pitch");

        World world = this.plugin.getServer().getWorld(worldName);
        if (world == null) return new Location(null, x, y, z, yaw, pitch);

        return new Location(world, x, y, z, yaw, pitch);
    }


    /**
     * Returns null only when the file is missing; otherwise all top-level keys except homeCount,
     * in the order the YAML loader returns them.
     */
    private List<String> getHomeList(Player player) {
        UUID playerUUID = player.getUniqueId();
        File playerFile = new File(plugin.getDataFolder() + "/players", playerUUID.toString() + ".yml");

        if (!playerFile.exists()) {
            return null;  // 如果玩家資料檔不存在，返回空
        }

        FileConfiguration config = YamlConfiguration.loadConfiguration(playerFile);
        List<String> homeNames = new ArrayList<>(config.getKeys(false));

        // 過濾掉 "homeCount" 字段，只保留家點名
        List<String> homes = new ArrayList<>();
        for (String name : homeNames) {
            // The match ignores case, so a top-level key spelled HomeCount is also left out.
            if (!name.equalsIgnoreCase("homeCount")) {
                homes.add(name);
            }
        }

        return homes;
    }


    private void sendMessage(Player player, String path) {
        String message = plugin.getMessage(path);
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
    }
}
