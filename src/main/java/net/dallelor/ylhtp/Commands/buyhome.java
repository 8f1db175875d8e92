/*
 * Sells one extra home slot for economy money in two steps: a first /buyhome quotes a price and
 * records a pending request, and a second call within 30 seconds charges the player and raises
 * homeCount in their players/<uuid>.yml file. The price grows geometrically with how many slots
 * the player holds above the configured default. Pending requests are kept in an in-memory map
 * keyed by player UUID, which both the command handler and a delayed expiry task use; both run on
 * the server thread.
 */
package net.dallelor.ylhtp.Commands;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import net.dallelor.ylhtp.htpMain;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class buyhome implements CommandExecutor {

    private final htpMain plugin;
    private final Economy econ;
    /**
     * Maps a player to the millisecond time of their unconfirmed quote; an entry lives only until
     * the player confirms, the 30-second check in onCommand fails, or the expiry task removes it.
     */
    private final Map<UUID, Long> pendingConfirmations = new HashMap<>();  // 用于跟踪待确认的购买请求

    public buyhome(htpMain plugin, Economy econ) {
        this.plugin = plugin;
        this.econ = econ;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + plugin.getMessage("errorMessages.playerOnly"));
            return true;
        }

        UUID playerUUID = player.getUniqueId();
        File playerFile = new File(plugin.getDataFolder() + "/players", playerUUID.toString() + ".yml");
        FileConfiguration config = YamlConfiguration.loadConfiguration(playerFile);

        // 从 config.yml 中读取预设的 home 数量
        int defaultHomeCount = plugin.getConfig().getInt("default-home-count", 2);

        // 获取当前剩余 home 数量
        int currentHomes = config.getInt("homeCount", defaultHomeCount);

        // 读取本金和放大系数
        double principal = plugin.getConfig().getDouble("buyhome.principal", 1000.0);
        double magnification = plugin.getConfig().getDouble("buyhome.magnification", 0.5);

        // 计算花费 (基于当前剩余 home 数量)
        double rawCost = principal * Math.pow(1 + magnification, Math.max(currentHomes - defaultHomeCount, 0));
        // Formatting with Locale.ROOT keeps '.' as the decimal separator so parseDouble can read
        // the result back. Example: principal 1000, magnification 0.5, default 2 and homeCount 4
        // give 1000 × 1.5² = 2250.0, while any homeCount at or below the default costs exactly the
        // principal.
        double cost = Double.parseDouble(String.format(Locale.ROOT, "%.2f", rawCost));  // 限制为两位小数

        // 检查是否已有待确认的购买请求（同时执行购买操作）
        if (pendingConfirmations.containsKey(playerUUID)) {
            // On confirmation the charge is the cost just recomputed from the file, not the number
            // stored with the quote, so a homeCount change in between changes the price.
            long timeSinceLast = System.currentTimeMillis() - pendingConfirmations.get(playerUUID);
            if (timeSinceLast <= 30000) {  // 30秒内
                // 执行购买操作
                if (plugin.removePlayerBal(player, cost)) {
                    // 扣款成功，增加home数量
                    config.set("homeCount", currentHomes + 1);  // 增加一个home
                    try {
                        config.save(playerFile);  // 保存修改后的配置
                        sendMessage(player, "buyhome.successMessage", "%homeCount%", String.valueOf(currentHomes + 1));  // 通知购买成功
                    } catch (IOException e) {
                        player.sendMessage(ChatColor.RED + plugin.getMessage("buyhome.saveError"));
                    }
                } else {
                    sendMessage(player, "buyhome.insufficientFunds");  // 余额不足，提示玩家
                }
                // The entry is cleared after every purchase attempt, whether it was charged, short
                // of funds or failed to save, so each quote allows one attempt.
                pendingConfirmations.remove(playerUUID);  // 移除待确认状态
                return true;
            } else {
                // 超时，移除待确认状态并提示重新执行指令
                pendingConfirmations.remove(playerUUID);
                sendMessage(player, "buyhome.timeoutMessage");
                return true;
            }
        }

        // 首次执行指令，记录待确认状态并提示玩家
        long requestTime = System.currentTimeMillis();
        // A call after the entry was removed, by purchase or by timeout, starts a fresh quote
        // here.
        pendingConfirmations.put(playerUUID, requestTime);  // 记录待确认状态
        sendMessage(player, "buyhome.costMessage", "%cost%", String.valueOf(cost));
        sendMessage(player, "buyhome.confirmMessage");

        // 设置超时后的自动取消
        new BukkitRunnable() {
            // Runs once, 600 ticks later (30 seconds at 20 ticks per second), matching the 30000
            // ms window checked on confirmation.
            @Override
            public void run() {
                // The timeout notice is sent only if this request is still pending when the task
                // runs, not a newer one.
                if (pendingConfirmations.remove(playerUUID, requestTime)) {  // 超时后移除待确认状态
                    sendMessage(player, "buyhome.timeoutMessage");  // 提示玩家超时
                }
            }
        }.runTaskLater(plugin, 600L);  // 600 ticks = 30秒

        return true;
    }

    // 发送一般消息（无变量替换）
    private void sendMessage(Player player, String path) {
        String message = plugin.getMessage(path);
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
    }

    // 发送带变量替换的消息
    private void sendMessage(Player player, String path, String placeholder, String replacement) {
        // Every occurrence of the placeholder is replaced before the '&' colour codes are
        // translated.
        String message = plugin.getMessage(path).replace(placeholder, replacement);
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
    }
}
