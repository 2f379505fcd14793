/*
 * Delivers a message by exact player name when run as a Bukkit task; if the player is offline by
 * then, the message is dropped.
 */
package com.github.a810587921.GlobalShop;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Sends a message to a player who is online.
 */
public class SendMessageTask extends BukkitRunnable {
    private String name;
    private String message;

    public SendMessageTask(String name, String message) {
        this.name = name;
        this.message = message;
    }

    public void run() {
        Player player = Bukkit.getPlayerExact(this.name);
        if (player != null)
            player.sendMessage(this.message);
    }
}
