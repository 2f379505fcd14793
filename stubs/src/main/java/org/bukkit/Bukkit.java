// Stand-in for the Bukkit API: a plain replacement holding only what the GlobalShop plugin calls.
package org.bukkit;

import java.util.Collection;
import java.util.Collections;
import java.util.logging.Logger;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    private static Server server;

    private static final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println(message);
        }

        @Override
        public boolean isOp() {
            return true;
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    private Bukkit() {
    }

    public static void setServer(Server server) {
        // A second call replaces the server here; Bukkit throws instead.
        Bukkit.server = server;
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public static Logger getLogger() {
        return Logger.getLogger("Minecraft");
    }

    /** The stand-in has no players: nobody is online. */
    public static Player getPlayerExact(String name) {
        return null;
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        // Always empty here; Bukkit returns the players online.
        return Collections.emptyList();
    }
}
