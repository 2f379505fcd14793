package com.github.a810587921.GlobalShop;

import org.bukkit.scheduler.BukkitRunnable;

/**
 * Takes the listings past their time off sale.
 */
public class ShopExpiryTask extends BukkitRunnable {
    private Main plugin;

    public ShopExpiryTask(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        // Runs on the scheduler.
        this.plugin.getShopData().checkExpired();
    }
}
