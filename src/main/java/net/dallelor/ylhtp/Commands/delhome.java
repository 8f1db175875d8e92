/*
 * Deletes a named home from the player's players/<uuid>.yml file after a confirmation step and
 * gives the slot back by incrementing homeCount. A first call checks that the home exists and that
 * its world is loaded, then sends a clickable button that reruns the command with "confirm"; only
 * a call with "confirm" as its second argument deletes. Each helper reloads the file itself, so
 * the count update sees the file as the delete left it.
 */
package net.dallelor.ylhtp.Commands;

import java.io.File;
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

public class delhome implements CommandExecutor {

    private final htpMain plugin;


    public delhome(htpMain plugin) {
        this.plugin = plugin;

    }

    @Override
    public boolean onCommand(CommandSender sender,Command command,String label,String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + plugin.getMessage("errorMessages.playerOnly"));
            // Returning false makes Bukkit also show the command's usage text.
            return false;
        }

        // 若没有传入home名称
        if (args.length == 0) {
            sendMessage(player, "delhome.incorrectUsage");
            return true;
        }

        // args[0] is the home name; the home is deleted only with exactly two arguments and a
        // second word of "confirm" in any letter case, so "/delhome base yes" just prompts again.
        String homeName = args[0];

        // 获取该home的位置
        Location homeLoc = getHomeLocation(player.getUniqueId(), homeName);

        // Null means there is no player file or no "<name>.world" key.
        if (homeLoc == null) {
            sendMessage(player, "delhome.noHomeFound");
            return true;
        }

        // 检查home的世界是否存在
        if (homeLoc.getWorld() == null) {
            // This check also runs on the confirm call, so a home in a world that isn't loaded
            // can't be deleted until the world is present.
            sendMessage(player, "delhome.worldNotFound");
            return true;
        }

        // 若输入了 "confirm"
        if (args.length == 2 && args[1].equalsIgnoreCase("confirm")) {
            // 删除home
            deleteHome(player.getUniqueId(), homeName);

            // 传递当前 home 名称
            sendMessage(player, "delhome.successMessage", "%homeName%", homeName);

            // 增加玩家的剩余 home 数量
            increaseRemainingHomes(player.getUniqueId());
            return true;
        }

        // 提示玩家输入 "confirm" 或点击提示框
        sendMessage(player, "delhome.confirmMessage", "%homeName%", homeName);

        // 使用 TextComponent 显示可点击的 confirm 按钮
        TextComponent confirmButton = new TextComponent(ChatColor.translateAlternateColorCodes('&', plugin.getMessage("delhome.clickToConfirm")));
        // Clicking makes the client send "/delhome <name> confirm", which takes the deleting
        // branch above.
        confirmButton.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/delhome " + homeName + " confirm"));
        player.spigot().sendMessage(confirmButton);

        return true;
    }

    // 删除家点
    private void deleteHome(UUID playerUUID, String homeName) {
        File playerFile = new File(plugin.getDataFolder() + "/players", playerUUID.toString() + ".yml");
        // A missing file means there is nothing to delete, and no file is created.
        if (!playerFile.exists()) return;

        FileConfiguration config = YamlConfiguration.loadConfiguration(playerFile);
        if (config.contains(homeName)) {
            // Setting the key to null removes the whole section: world, coordinates and rotation.
            config.set(homeName, null);  // 删除家点
            try {
                config.save(playerFile);
            } catch (Exception e) {
                plugin.getLogger().warning("無法儲存玩家 " + playerUUID + " 的家點檔案");
            }
        }
    }


    // 获取玩家家点位置
    private Location getHomeLocation(UUID playerUUID, String homeName) {
        File playerFile = new File(plugin.getDataFolder() + "/players", playerUUID.toString() + ".yml");
        if (!playerFile.exists()) return null;

        FileConfiguration config = YamlConfiguration.loadConfiguration(playerFile);
        // A home counts as existing only if its world key is present; coordinates are read with
        // getDouble, so absent ones become 0.
        if (!config.contains(homeName + ".world")) return null;

        String worldName = config.getString(homeName + ".world");
        double x = config.getDouble(homeName + ".x");
        double y = config.getDouble(homeName + ".y");
        double z = config.getDouble(homeName + ".z");
        float yaw = (float) config.getDouble(homeName + ".yaw");
        float pitch = (float) config.getDouble(homeName + ".pitch");

        World world = plugin.getServer().getWorld(worldName);
        // The null world is kept instead of returning null so onCommand can tell "no such home"
        // apart from "world not loaded".
        if (world == null) return new Location(null, x, y, z, yaw, pitch);

        return new Location(world, x, y, z, yaw, pitch);
    }

    // 增加玩家的剩余 home 数量
    private void increaseRemainingHomes(UUID playerUUID) {
        File playerFile = new File(plugin.getDataFolder() + "/players", playerUUID.toString() + ".yml");
        if (!playerFile.exists()) return;

        FileConfiguration config = YamlConfiguration.loadConfiguration(playerFile);

        // 从 config.yml 中读取预设的 home 数量
        int defaultHomeCount = plugin.getConfig().getInt("default-home-count", 2);

        // If the file lacks homeCount, the configured default (2 when unset) is the base that gets
        // incremented.
        int homeCount = config.getInt("homeCount", defaultHomeCount);

        // The deleted home's slot is always given back, bought slots included.
        config.set("homeCount", homeCount + 1);
        try {
            config.save(playerFile);  // 保存修改后的配置
        } catch (Exception e) {
            plugin.getLogger().warning("無法儲存玩家 " + playerUUID + " 的家點數量");
        }
    }

    // 发送消息
    private void sendMessage(Player player, String path) {
        String message = plugin.getMessage(path);
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
    }

    private void sendMessage(Player player, String path, String placeholder, String replacement) {
        String message = plugin.getMessage(path).replace(placeholder, replacement);
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
    }
}
