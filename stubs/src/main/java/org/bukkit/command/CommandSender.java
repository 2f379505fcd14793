// Stand-in for the Bukkit API: a plain replacement holding only what the GlobalShop plugin calls.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean isOp();

    boolean hasPermission(String permission);
}
