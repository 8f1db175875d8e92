// Stand-in for the Bukkit server API, written for running YLHome without a game server.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;

/** Prints each message as "[name] text" with colour codes stripped, and keeps the text for the tests. */
public abstract class CommandSender {

    private final List<String> messages = new ArrayList<>();

    public abstract String getName();

    public void sendMessage(String message) {
        String text = ChatColor.stripColor(message);
        messages.add(text);
        System.out.println("[" + getName() + "] " + text);
    }

    public List<String> getMessages() {
        return messages;
    }
}
