/*
 * Deducts a fixed amount from the named player through the given MoneyAPI when the scheduler runs
 * it, so a caller can choose the thread that does the charge.
 */
package com.github.a810587921.GlobalShop;

import com.github.a810587921.GlobalShop.API.MoneyAPI;

import org.bukkit.scheduler.BukkitRunnable;

public class DelMoneyTask extends BukkitRunnable {
    private MoneyAPI moneyApi;
    private String playerName;
    private int amount;

    public DelMoneyTask(MoneyAPI moneyApi, String playerName, int amount) {
        this.moneyApi = moneyApi;
        this.playerName = playerName;
        this.amount = amount;
    }

    public void run() {
        this.moneyApi.delMoney(this.playerName, this.amount);
    }
}
