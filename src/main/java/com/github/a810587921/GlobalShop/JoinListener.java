package com.github.a810587921.GlobalShop;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * At a player's join: sends the notices kept for them, and checks their inventory.
 */
public class JoinListener implements Listener {

    @EventHandler
    public void join(PlayerJoinEvent event) {
        String name = event.getPlayer().getName();
        // Notices are read off the main thread and then sent from it by SendMessagesTask.
        new LoadInfoTask(name).runTaskAsynchronously(Main.instance);
        new _A(name).runTask(Main.instance);
    }
}
