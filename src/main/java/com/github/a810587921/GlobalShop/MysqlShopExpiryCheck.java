/*
 * A Bukkit task that hands every listing past its time back to its seller. The checking flag makes
 * a run that starts while another is going return at once, and finally clears it even when a
 * return throws.
 */
package com.github.a810587921.GlobalShop;

import org.bukkit.scheduler.BukkitRunnable;

/**
 * With several servers on one database: takes the listings past their time off sale.
 */
public class MysqlShopExpiryCheck extends BukkitRunnable {
    private MysqlShopStorage storage;
    private boolean checking = false;

    public MysqlShopExpiryCheck(MysqlShopStorage storage) {
        this.storage = storage;
    }

    public void run() {
        if (this.checking) {
            return;
        }
        this.checking = true;
        try {
            for (StoreItem item : this.storage.___4()) {
                if (item.isExpired()) {
                    item.returnToSeller();
                }
            }
        } finally {
            this.checking = false;
        }
    }
}
