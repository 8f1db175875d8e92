/*
 * Fetches the latest release tag from an update API and compares it with the running version,
 * telling the console the result and sending online operators a clickable notice when the two
 * differ. The response is searched as text for the tag_name field rather than parsed as JSON, and
 * both versions go through the same cleaning before they are compared. Any exception during the
 * check is caught and its stack trace printed.
 */
package net.dallelor.ylhtp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class UpdateChecker {

    private static final String API_URL = "https://updates.example/repos/example-author/home-plugin/releases/latest";
    private static final String DOWNLOAD_URL = "https://updates.example/example-author/home-plugin/releases/latest";

    public static void checkForUpdates(String currentVersion, JavaPlugin plugin) {
        try {
            // 連接到更新 API
            HttpURLConnection connection = (HttpURLConnection) new URL(plugin.getConfig().getString("update-api-url", API_URL)).openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("User-Agent", "Mozilla/5.0");

            // 獲取回應
            StringBuilder response = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                String line;
                // Lines are joined without separators, which is enough for the substring search
                // below.
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
            }

            // 解析最新版本號
            String latestVersion = extractVersionFromResponse(response.toString());

            // 清理版本號 (去除 "v" 和第一個 "-" 之前的前綴)
            latestVersion = cleanVersion(latestVersion);
            currentVersion = cleanVersion(currentVersion);

            // 比較版本號
            ConsoleCommandSender console = Bukkit.getConsoleSender();

            // Plain string equality: any difference, including a running version newer than the
            // release, counts as a new version.
            if (!currentVersion.equals(latestVersion)) {
                console.sendMessage(ChatColor.RED + "There is a new version! Current version: " + currentVersion + ", Latest version: " + latestVersion);

                // 向所有線上的玩家發送新版本通知
                for (Player player : Bukkit.getOnlinePlayers()) {
                    if (player.isOp()) {  // 只向有 OP 權限的玩家發送訊息
                        TextComponent message = new TextComponent(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "[YLHome]There is a new version of the plugin! Please check for updates.");
                        message.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Click to download the latest version").create()));
                        // Clicking opens the fixed DOWNLOAD_URL, which is not read from the
                        // config.
                        message.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, DOWNLOAD_URL));

                        // 發送訊息
                        player.spigot().sendMessage(message);
                    }
                }
            } else {
                console.sendMessage(ChatColor.GREEN + "You are using the latest version!");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String extractVersionFromResponse(String response) {
        // 在 API 回傳的 JSON 中尋找版本號，這裡假設它在 "tag_name" 項目中
        int startIndex = response.indexOf("\"tag_name\":\"") + 12;
        int endIndex = response.indexOf("\"", startIndex);
        return response.substring(startIndex, endIndex);
    }

    private static String cleanVersion(String version) {
        // 去除 "v" 前綴
        if (version.startsWith("v")) {
            version = version.substring(1);
        }
        // 去除第一個 "-" 及其之前的前綴
        int dashIndex = version.indexOf("-");
        if (dashIndex != -1) {
            // Example: "v1.21-2.0.1" loses the "v" and then everything up to and including the
            // first dash, leaving "2.0.1"; a version without a dash keeps everything after the
            // "v".
            version = version.substring(dashIndex + 1);
        }
        return version;
    }
}
