// Stand-in for the Bukkit server API, written for running YLHome without a game server: one
// server in a folder, with the worlds world and world_nether, online players, commands, a tick
// clock and the stand-in economy. load() loads the plug-in named by plugin.yml on the class path.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

import standin.MemoryEconomy;

public class Server {

    private final File folder;
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final List<Map.Entry<Long, Runnable>> tasks = new ArrayList<>();
    private long tick;

    public Server(File folder) {
        this.folder = folder;
        for (String name : List.of("world", "world_nether")) {
            worlds.put(name, new World(name));
        }
        servicesManager.register(Economy.class, new MemoryEconomy());
        Bukkit.server = this;
    }

    /** Reads plugin.yml, creates its main class with its commands and data folder, and enables it. */
    public JavaPlugin load() throws ReflectiveOperationException {
        PluginDescriptionFile description = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        description.getCommands().forEach((name, info) -> commands.put(name, new PluginCommand(name, (String) info.get("usage"))));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + description.getName()), description);
        plugin.onEnable();
        return plugin;
    }

    /** The player joins at world 0 64 0, and PlayerJoinEvent fires. */
    public Player join(String name, boolean op) throws ReflectiveOperationException {
        Player player = new Player(name, op, new Location(getWorld("world"), 0, 64, 0, 0, 0));
        players.put(name, player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /** Runs a command line that starts with "/"; a false result sends the command's usage. */
    public void dispatchCommand(CommandSender sender, String line) {
        String[] words = line.substring(1).split(" ");
        PluginCommand command = commands.get(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: /" + words[0]);
        } else if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(command.getUsage().replace("<command>", words[0]));
        }
    }

    /** Completions for the last word of a command line; a trailing space gives an empty last word. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.substring(1).split(" ", -1);
        PluginCommand command = commands.get(words[0]);
        if (command == null || command.getTabCompleter() == null) {
            return List.of();
        }
        return command.getTabCompleter().onTabComplete(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void runTaskLater(Runnable task, long delay) {
        tasks.add(Map.entry(tick + delay, task));
    }

    /** Advances the tick clock and runs the tasks that fall due. */
    public void advance(long ticks) {
        tick += ticks;
        List<Map.Entry<Long, Runnable>> due = tasks.stream().filter(task -> task.getKey() <= tick).toList();
        tasks.removeAll(due);
        due.forEach(task -> task.getValue().run());
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }
}
