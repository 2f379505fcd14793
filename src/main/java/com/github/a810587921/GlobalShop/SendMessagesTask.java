/*
 * Sends each message in list order to the online player whose name matches exactly, when the
 * scheduler runs it.
 */
package com.github.a810587921.GlobalShop;

import java.beans.ConstructorProperties;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class SendMessagesTask extends BukkitRunnable {
    private List<String> messages;
    private String name;

    @ConstructorProperties({"name", "messages"})
    public SendMessagesTask(String name, List<String> messages) {
        this.name = name;
        this.messages = messages;
    }

    public void run() {
        // If nobody with that exact name is online, the messages are dropped and not retried.
        Player player = Bukkit.getPlayerExact(this.name);
        if (player != null)
            for (String message : this.messages)
                player.sendMessage(message);
    }
}
