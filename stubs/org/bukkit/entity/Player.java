// Stand-in for the Bukkit server API, written for running YLHome without a game server.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

    private final String name;
    private final boolean op;
    private Location location;

    public Player(String name, boolean op, Location location) {
        this.name = name;
        this.op = op;
        this.location = location;
    }

    /** The same for the same name on every start, as on an offline-mode server. */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    public Location getLocation() {
        return location;
    }

    public boolean teleport(Location location) {
        this.location = location;
        return true;
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {

        /** One line of the components' text, each click action after its component as " (click: value)". */
        public void sendMessage(BaseComponent... components) {
            StringBuilder line = new StringBuilder();
            for (BaseComponent component : components) {
                line.append(component.toPlainText());
                if (component.getClickEvent() != null) {
                    line.append(" (click: ").append(component.getClickEvent().getValue()).append(")");
                }
            }
            Player.this.sendMessage(line.toString());
        }
    }
}
