// The stand-in server's console, written for running YLHome without a game server: it runs the
// stand-in server in the folder server/, loads the plug-in and reads one line at a time (README.md).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * Reads standard input line by line until it ends: a line starting with "/" runs as a console
 * command, words like join, tab, tp, pay and wait drive the server, "name /command" runs as that
 * player, and any exception prints and reading continues.
 */
public class Console {

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("server"));
        server.load();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.split(" ");
            try {
                if (line.startsWith("/")) {
                    server.dispatchCommand(server.getConsoleSender(), line);
                } else if (words[0].equals("join")) {
                    server.join(words[1], words.length > 2 && words[2].equals("op"));
                } else if (words[0].equals("tab")) {
                    Player player = server.getPlayer(words[1]);
                    String command = line.split(" ", 3)[2];
                    System.out.println("[" + player.getName() + "] tab: " + String.join(", ", server.tabComplete(player, command)));
                } else if (words[0].equals("tp")) {
                    World world = server.getWorld(words[2]);
                    if (world == null) {
                        System.out.println("No world named " + words[2]);
                    } else {
                        server.getPlayer(words[1]).teleport(new Location(world, Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5]), 0, 0));
                    }
                } else if (words[0].equals("pay")) {
                    server.getServicesManager().load(Economy.class).depositPlayer(server.getPlayer(words[1]), Double.parseDouble(words[2]));
                } else if (words[0].equals("wait")) {
                    server.advance(Long.parseLong(words[1]));
                } else if (words.length > 1 && words[1].startsWith("/")) {
                    server.dispatchCommand(server.getPlayer(words[0]), line.substring(words[0].length() + 1));
                } else {
                    System.out.println("Unknown line: " + line);
                }
            } catch (Exception e) {
                System.out.println("Error: " + e);
            }
        }
    }
}
