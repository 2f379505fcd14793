package com.github.a810587921.GlobalShop;

import org.bukkit.scheduler.BukkitRunnable;

/**
 * Removes the item box records past their time.
 */
public class ItemExpiryTask extends BukkitRunnable {
    private Main plugin;

    public ItemExpiryTask(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        // Runs on the scheduler.
        this.plugin.getItemData().checkExpired();
    }
}
