/*
 * Runs YLHome end to end: before each test a new Server in a JUnit temporary folder loads the
 * plug-in and bob joins, then tests send command lines and compare what each sender received with
 * messages.yml text filled in by msg(). Player state is checked by rereading the player's YAML
 * file, money through the registered Economy, and timeouts through the server's tick clock. A
 * local HTTP server started once for the class answers the update check with latestTag, and
 * newServer points config.yml at it.
 */
package net.dallelor.ylhtp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import com.sun.net.httpserver.HttpServer;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test loads the plug-in from plugin.yml into the stand-in server, as the console does. */
class YLHomeTest {

    private static HttpServer updates;
    /**
     * Volatile because the HTTP server's handler thread reads it while test threads change it
     * before loading a new server.
     */
    private static volatile String latestTag = "v0";

    /**
     * JUnit gives each test its own empty folder, so player files and config never carry over
     * between tests.
     */
    @TempDir
    File folder;
    private Server server;
    private htpMain plugin;
    private Player bob;

    /** Answers the update check on this machine with a release whose tag is latestTag. */
    @BeforeAll
    static void startUpdateServer() throws IOException {
        // Port 0 lets the system pick a free port, which newServer reads back with
        // getAddress().getPort().
        updates = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        updates.createContext("/", exchange -> {
            // The context "/" matches every path, so the "/latest" URL written into config.yml
            // gets this body.
            byte[] body = ("{\"tag_name\":\"" + latestTag + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        updates.start();
    }

    @AfterAll
    static void stopUpdateServer() {
        updates.stop(0);
    }

    /** A stand-in server whose config.yml is the shipped one, with update-api-url pointing here. */
    private static Server newServer(File folder) throws IOException {
        File config = new File(folder, "plugins/YLHome/config.yml");
        config.getParentFile().mkdirs();
        String shipped = new String(YLHomeTest.class.getResourceAsStream("/config.yml").readAllBytes(), StandardCharsets.UTF_8);
        // Written before load(), into plugins/YLHome, the data folder Server.load builds from the
        // plug-in name. The appended key sends the update check to this machine.
        Files.writeString(config.toPath(), shipped + "\nupdate-api-url: http://127.0.0.1:" + updates.getAddress().getPort() + "/latest\n");
        return new Server(folder);
    }

    @BeforeEach
    void start() throws Exception {
        server = newServer(folder);
        plugin = (htpMain) server.load();
        // bob joins after load(), so the plug-in's join listener is registered and makes his
        // player file.
        bob = server.join("bob", false);
    }

    /** Runs the command line as the sender and gives back the messages it got. */
    private List<String> run(CommandSender sender, String line) {
        int before = sender.getMessages().size();
        server.dispatchCommand(sender, line);
        // Only the messages added by this command are returned, copied so later messages don't
        // change the result.
        return List.copyOf(sender.getMessages().subList(before, sender.getMessages().size()));
    }

    /** The message as a player reads it, with each placeholder replaced by the value after it. */
    private String msg(String path, String... replacements) {
        // Replacements come in placeholder/value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException. Colours are stripped because senders store stripped
        // text.
        String text = plugin.getMessage(path);
        for (int i = 0; i < replacements.length; i += 2) {
            text = text.replace(replacements[i], replacements[i + 1]);
        }
        return ChatColor.stripColor(text);
    }

    private FileConfiguration playerFile(Player player) {
        // Reread on each call, so it shows what the plug-in last saved.
        return YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "players/" + player.getUniqueId() + ".yml"));
    }

    private Economy economy() {
        return server.getServicesManager().load(Economy.class);
    }

    @Test
    void joiningMakesThePlayerFileOnce() throws Exception {
        // A new player gets 2 free slots; after one sethome the count is 1, and joining again
        // keeps both the count and the home.
        assertEquals(2, playerFile(bob).getInt("homeCount"));
        run(bob, "/sethome base");
        server.join("bob", false);
        assertEquals(1, playerFile(bob).getInt("homeCount"));
        assertTrue(playerFile(bob).contains("base"));
    }

    @Test
    void sethomeSavesTheLocationAndUsesASlot() {
        bob.teleport(new Location(server.getWorld("world_nether"), 12.3456, 70, -5, 90, 10));
        // The message rounds to two decimals (12.3456 becomes 12.35, -5 becomes -5.00), while the
        // file keeps 12.3456.
        assertEquals(List.of(msg("sethome.successMessage", "%homeName%", "base", "%loc%", "12.35, 70.00, -5.00")), run(bob, "/sethome base"));
        FileConfiguration file = playerFile(bob);
        assertEquals("world_nether", file.getString("base.world"));
        assertEquals(12.3456, file.getDouble("base.x"));
        assertEquals(90, file.getDouble("base.yaw"));
        assertEquals(1, file.getInt("homeCount"));
    }

    @Test
    void sethomeRefusesNoNameAnExistingNameAndNoSlotLeft() {
        assertEquals(List.of(msg("sethome.incorrectUsage")), run(bob, "/sethome"));
        run(bob, "/sethome base");
        assertEquals(List.of(msg("sethome.alreadyExists")), run(bob, "/sethome base"));
        run(bob, "/sethome mine");
        // base and mine use both free slots, so the third is refused and not saved.
        assertEquals(List.of(msg("sethome.maxHomes")), run(bob, "/sethome third"));
        assertFalse(playerFile(bob).contains("third"));
    }

    @Test
    void homeListsTheHomesToClickAndTeleports() {
        run(bob, "/sethome base");
        bob.teleport(new Location(server.getWorld("world_nether"), 5, 70, 5, 0, 0));
        // The second line comes from a clickable component that runs /home base; teleporting
        // returns bob from the nether to world at y 64, where base was set.
        assertEquals(List.of(msg("home.homeList", "%SetCount%", "1", "%TotalCount%", "2"), " - base (click: /home base)"), run(bob, "/home"));
        assertEquals(List.of(msg("home.goToHome", "%homeName%", "base")), run(bob, "/home base"));
        assertEquals("world", bob.getLocation().getWorld().getName());
        assertEquals(64, bob.getLocation().getY());
    }

    @Test
    void homeRefusesNoHomesAnUnknownNameAndAnUnloadedWorld() {
        assertEquals(List.of(msg("home.noHomeSet", "%TotalCount%", "2")), run(bob, "/home"));
        assertEquals(List.of(msg("home.noHomeSet", "%TotalCount%", "2")), run(bob, "/home gone"));
        // A world not in the server's world list, so the saved home names a world the server can't
        // find.
        bob.teleport(new Location(new World("unloaded"), 0, 64, 0, 0, 0));
        run(bob, "/sethome away");
        bob.teleport(new Location(server.getWorld("world"), 1, 64, 1, 0, 0));
        assertEquals(List.of(msg("home.worldNotFound")), run(bob, "/home away"));
        // Still at x 1, so a refused teleport leaves the player where he was.
        assertEquals(1, bob.getLocation().getX());
    }

    @Test
    void homesListsTheNames() {
        run(bob, "/sethome base");
        run(bob, "/sethome mine");
        // Only %SetCount% is filled in, and the names carry no click action, unlike /home.
        assertEquals(List.of(msg("home.homeList", "%SetCount%", "2"), " - base", " - mine"), run(bob, "/homes"));
    }

    @Test
    void delhomeAsksThenConfirmDeletesAndGivesTheSlotBack() {
        run(bob, "/sethome base");
        // The first call only asks; the confirm button runs the same command with confirm added,
        // and the home stays until then.
        assertEquals(List.of(msg("delhome.confirmMessage", "%homeName%", "base"), msg("delhome.clickToConfirm") + " (click: /delhome base confirm)"), run(bob, "/delhome base"));
        assertTrue(playerFile(bob).contains("base"));
        assertEquals(List.of(msg("delhome.successMessage", "%homeName%", "base")), run(bob, "/delhome base confirm"));
        assertFalse(playerFile(bob).contains("base"));
        // Deleting gives the slot back: 1 becomes 2.
        assertEquals(2, playerFile(bob).getInt("homeCount"));
        economy().depositPlayer(bob, 1000);
        run(bob, "/buyhome");
        run(bob, "/buyhome");
        run(bob, "/sethome base");
        run(bob, "/delhome base confirm");
        // Two buyhome calls quote and then buy, 2 to 3 slots; sethome makes 2, delhome gives 3
        // again.
        assertEquals(3, playerFile(bob).getInt("homeCount"));
    }

    @Test
    void delhomeRefusesNoNameAndAnUnknownName() {
        assertEquals(List.of(msg("delhome.incorrectUsage")), run(bob, "/delhome"));
        assertEquals(List.of(msg("delhome.noHomeFound")), run(bob, "/delhome gone confirm"));
    }

    @Test
    void buyhomeQuotesThenChargesAndAddsASlot() throws Exception {
        economy().depositPlayer(bob, 1000);
        // The first call only quotes; the second pays 1000.0 and adds a slot, leaving exactly 0,
        // so has(0.01) is false.
        assertEquals(List.of(msg("buyhome.costMessage", "%cost%", "1000.0"), msg("buyhome.confirmMessage")), run(bob, "/buyhome"));
        assertEquals(List.of(msg("buyhome.successMessage", "%homeCount%", "3")), run(bob, "/buyhome"));
        assertEquals(3, playerFile(bob).getInt("homeCount"));
        assertFalse(economy().has(bob, 0.01));
        // After one purchase the next slot is quoted at 1500.0.
        assertEquals(msg("buyhome.costMessage", "%cost%", "1500.0"), run(bob, "/buyhome").get(0));

        Player ann = server.join("ann", false);
        run(ann, "/sethome base");
        economy().depositPlayer(ann, 1000);
        Locale locale = Locale.getDefault();
        // Under a German default locale, numbers print with a decimal comma; the purchase must
        // still succeed. The finally block restores the locale so other tests aren't affected.
        Locale.setDefault(Locale.GERMANY);
        try {
            run(ann, "/buyhome");
            // ann had 1 free slot after sethome, so buying makes 2.
            assertEquals(List.of(msg("buyhome.successMessage", "%homeCount%", "2")), run(ann, "/buyhome"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    void buyhomeRefusesTooLittleMoneyAndTimesOutAfter600Ticks() {
        economy().depositPlayer(bob, 999.99);
        run(bob, "/buyhome");
        // 999.99 is below the 1000.0 price, so the confirming call fails and the count stays 2.
        assertEquals(List.of(msg("buyhome.insufficientFunds")), run(bob, "/buyhome"));
        assertEquals(2, playerFile(bob).getInt("homeCount"));
        economy().depositPlayer(bob, 1);
        run(bob, "/buyhome");
        int before = bob.getMessages().size();
        server.advance(599);
        // The pending purchase still stands after 599 ticks; the timeout message comes at exactly
        // 600.
        assertEquals(before, bob.getMessages().size());
        server.advance(1);
        assertEquals(List.of(msg("buyhome.timeoutMessage")), bob.getMessages().subList(before, bob.getMessages().size()));
        // After the timeout, /buyhome quotes again instead of buying.
        assertEquals(List.of(msg("buyhome.costMessage", "%cost%", "1000.0"), msg("buyhome.confirmMessage")), run(bob, "/buyhome"));
    }

    @Test
    void tabCompletesHomeNamesAndConfirm() {
        run(bob, "/sethome base");
        run(bob, "/sethome mine");
        assertEquals(List.of("base", "mine"), server.tabComplete(bob, "/home "));
        // A trailing space makes an empty last word; /home offers nothing after a name.
        assertEquals(List.of(), server.tabComplete(bob, "/home base "));
        assertEquals(List.of("mine"), server.tabComplete(bob, "/delhome m"));
        assertEquals(List.of("confirm"), server.tabComplete(bob, "/delhome mine "));
    }

    @Test
    void theConsoleIsRefusedWithTheUsage() {
        CommandSender console = server.getConsoleSender();
        for (String command : List.of("home", "homes", "sethome", "delhome")) {
            // The usage line is what Server.dispatchCommand sends when an executor returns false,
            // so these four commands return false for the console, while /buyhome returns true.
            String usage = server.getPluginCommand(command).getUsage().replace("<command>", command);
            assertEquals(List.of(msg("errorMessages.playerOnly"), usage), run(console, "/" + command + " base"));
        }
        assertEquals(List.of(msg("errorMessages.playerOnly")), run(console, "/buyhome"));
    }

    @Test
    void theUpdateCheckTellsTheConsoleAndOperatorsOfAnotherVersion() throws Exception {
        String version = plugin.getDescription().getVersion();
        // The console message shows the tag without its "v1.21-" prefix: for version 2.0 the tag
        // v1.21-2.0.1 is reported as 2.0.1.
        latestTag = "v1.21-" + version + ".1";
        Server fresh = newServer(new File(folder, "fresh"));
        // Both join before load(), so no listener is registered yet and only the update check can
        // message them.
        Player admin = fresh.join("admin", true);
        Player guest = fresh.join("guest", false);
        // The assertions follow with no wait, so they rely on the check's messages being sent
        // before load() returns.
        fresh.load();
        assertEquals(List.of("There is a new version! Current version: " + version + ", Latest version: " + version + ".1"), fresh.getConsoleSender().getMessages());
        // Only the operator gets the in-game notice; the guest gets nothing.
        assertEquals(List.of("[YLHome]There is a new version of the plugin! Please check for updates. (click: https://updates.example/example-author/home-plugin/releases/latest)"), admin.getMessages());
        assertEquals(List.of(), guest.getMessages());

        latestTag = "v1.21-" + version;
        Server current = newServer(new File(folder, "current"));
        current.load();
        assertEquals(List.of("You are using the latest version!"), current.getConsoleSender().getMessages());
    }
}
