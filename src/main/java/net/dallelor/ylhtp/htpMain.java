/*
 * Starts the home plug-in: onEnable loads both YAML files and the economy, then registers the
 * command executors, three tab completers and the join listener, each given this instance, and
 * last runs the update check. getMessage and removePlayerBal read fields that onEnable sets, so
 * they work only after it has run. One home executor is built and passed to homes too, so /home
 * and /homes share it.
 */
package net.dallelor.ylhtp;

import java.io.File;

import net.milkbowl.vault.economy.Economy;
import net.dallelor.ylhtp.Commands.buyhome;
import net.dallelor.ylhtp.Commands.delhome;
import net.dallelor.ylhtp.Commands.home;
import net.dallelor.ylhtp.Commands.homes;
import net.dallelor.ylhtp.Commands.sethome;
import net.dallelor.ylhtp.Commands.Suggestions.delhomeSug;
import net.dallelor.ylhtp.Commands.Suggestions.homeSug;
import net.dallelor.ylhtp.Commands.Suggestions.sethomeSug;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The class the server starts. It loads config.yml and messages.yml, finds Vault's economy, and
 * hands itself to the commands, completers, join listener and update check.
 */
public class htpMain extends JavaPlugin {

    private FileConfiguration messages;
    private Economy econ;  // null when no economy plug-in is installed

    @Override
    public void onEnable() {
        saveDefaultConfig();
        File messagesFile = new File(getDataFolder(), "messages.yml");
        if (!messagesFile.exists()) {
            // The false flag keeps an existing messages.yml, so a server owner's edits survive
            // restarts; only a missing file is copied from the jar.
            saveResource("messages.yml", false);
        }
        messages = YamlConfiguration.loadConfiguration(messagesFile);
        // May be null; buyhome receives the same possibly-null reference, and removePlayerBal
        // checks for null before any economy call.
        econ = getServer().getServicesManager().load(Economy.class);

        home homeCommand = new home(this);
        getCommand("home").setExecutor(homeCommand);
        getCommand("homes").setExecutor(new homes(this, homeCommand));
        getCommand("sethome").setExecutor(new sethome(this));
        getCommand("delhome").setExecutor(new delhome(this));
        getCommand("buyhome").setExecutor(new buyhome(this, econ));
        getCommand("home").setTabCompleter(new homeSug(this));
        getCommand("sethome").setTabCompleter(new sethomeSug());
        getCommand("delhome").setTabCompleter(new delhomeSug(this));
        getServer().getPluginManager().registerEvents(new PlayerJoinListener(this), this);

        UpdateChecker.checkForUpdates(getDescription().getVersion(), this);
    }

    // 读取 messages.yml 中的讯息，并转换 & 颜色代码
    public String getMessage(String path) {
        // Turns the ampersand colour codes into section-sign codes, for example "&aDone" becomes a
        // green "Done".
        return ChatColor.translateAlternateColorCodes('&', messages.getString(path));
    }

    // 从玩家余额中扣款，余额不足或没有经济插件时返回 false
    public boolean removePlayerBal(Player player, double amount) {
        // The checks run left to right and stop at the first false: no economy, then too little
        // balance, then a failed withdrawal. Because has() comes first, nothing is withdrawn when
        // the balance is short.
        return econ != null && econ.has(player, amount) && econ.withdrawPlayer(player, amount).transactionSuccess();
    }
}
