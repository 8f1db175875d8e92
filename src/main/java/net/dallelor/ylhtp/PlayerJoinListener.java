/*
 * Creates a player's home data file under the plugin folder's players directory the first time
 * they join, with homeCount set to the configured default-home-count (2 if unset). Files that
 * already exist are left alone, so counts changed by buying or deleting homes survive a rejoin.
 */
package net.dallelor.ylhtp;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {

    private final htpMain plugin;  // 插件的实例字段

    // 构造函数中接收插件的实例
    public PlayerJoinListener(htpMain plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        File playerFile = new File(plugin.getDataFolder() + "/players", event.getPlayer().getUniqueId() + ".yml");

        // 若玩家档案不存在，则创建默认档案
        if (!playerFile.exists()) {
            try {
                // mkdirs creates the players folder on first use; if creating or saving fails, the
                // error is logged as severe and the player is left without a file.
                playerFile.getParentFile().mkdirs();  // 创建父资料夹
                playerFile.createNewFile();
                FileConfiguration config = YamlConfiguration.loadConfiguration(playerFile);

                // 从配置档中读取默认值
                int defaultHomeCount = plugin.getConfig().getInt("default-home-count", 2);  // 默认为 2
                config.set("homeCount", defaultHomeCount);  // 设置默认值

                config.save(playerFile);  // 保存默认档案
            } catch (IOException e) {
                plugin.getLogger().severe("創建玩家 home 檔案時發生錯誤: " + e.getMessage());
            }
        }
    }
}
