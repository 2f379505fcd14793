package com.github.a810587921.GlobalShop.API;

import com.github.a810587921.GlobalShop.Main;

import java.io.File;

/**
 * One currency of the shop. Each money jar in the plugin's folder holds a subclass, which Main
 * loads and hands its name and data folder.
 */
public abstract class MoneyAPI {
    private String name;
    private File dataFolder;

    /**
     * Until this runs, getName and getDataFolder return null.
     */
    public void initToMain(String name, File dataFolder) {
        this.name = name;
        this.dataFolder = dataFolder;
    }

    public String getName() {
        return this.name;
    }

    public File getDataFolder() {
        return this.dataFolder;
    }

    /**
     * What the seller receives for the price once the sell tax, a fraction of the price, is taken.
     */
    public int getBuyMoney(int price) {
        // The cast truncates toward zero. At a price of 99 and a tax of 0.05, 99 − 4.95 = 94.05,
        // so the seller receives 94.
        return (int) (price - price * Main.instance.getSellTax());
    }

    public abstract void init();

    public abstract void disable();

    public abstract boolean hasEnable();

    public abstract String getPluginName();

    public abstract int getMoney(String player);

    public abstract void delMoney(String player, int amount);
}
