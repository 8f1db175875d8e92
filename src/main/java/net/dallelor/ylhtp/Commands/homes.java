/*
 * Lists the names of a player's homes as plain chat lines, taken from the top-level keys of
 * players/<uuid>.yml minus homeCount. A missing file and a file with no homes both get the same
 * fixed red message.
 */
package net.dallelor.ylhtp.Commands;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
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

public class homes implements CommandExecutor {

    private final htpMain plugin;
    private final home homeCommand;


    public homes(htpMain plugin, home homeCommand) {
        this.plugin = plugin;
        this.homeCommand = homeCommand;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + plugin.getMessage("errorMessages.playerOnly"));
            return false;
        }
        // 显示所有家点
        List<String> homeList = getHomeList(player);
        // getHomeList returns null for a missing file and an empty list when only homeCount is
        // stored; both cases land here.
        if (homeList == null || homeList.isEmpty()) {
            // 如果没有家点，显示消息
            player.sendMessage(ChatColor.RED + "您還沒有設定任何家點！");
            return true;
        } else {
            // Only %SetCount% is filled in here, with the number of set homes.
            String msg = plugin.getMessage("home.homeList")
                    .replace("%SetCount%", String.valueOf(homeList.size()));
            player.sendMessage(msg);

            // 显示每个家点的名称
            for (String home : homeList) {
                // Names are plain text here, without the click-to-teleport action that the list in
                // home adds.
                player.sendMessage(ChatColor.YELLOW + " - " + home);
            }
            return true;
        }
    }

    /**
     * Filters keys the same way as home's list: every top-level key except homeCount in any letter
     * case.
     */
    private List<String> getHomeList(Player player) {
        UUID playerUUID = player.getUniqueId();
        File playerFile = new File(plugin.getDataFolder() + "/players", playerUUID.toString() + ".yml");

        if (!playerFile.exists()) {
            return null;  // 如果玩家資料檔不存在，返回空
        }

        FileConfiguration config = YamlConfiguration.loadConfiguration(playerFile);
        List<String> homeNames = new ArrayList<>(config.getKeys(false));

        // 过滤掉 "homeCount" 字段，只保留家点名
        List<String> homes = new ArrayList<>();
        for (String home : homeNames) {
            if (!home.equalsIgnoreCase("homeCount")) {
                homes.add(home);
            }
        }

        return homes;
    }

    // 传送玩家到家点位置
    private boolean tp(Player player, Location homeLoc) {
        if (homeLoc != null) {
            player.teleport(homeLoc);
            return true;
        }
        return false;
    }

    private void sendMessage(Player player, String path, String placeholder, String replacement) {
        String message = plugin.getMessage(path).replace(placeholder, replacement);
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
    }
}
