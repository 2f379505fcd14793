/*
 * Holds the shop screen's buttons in one shared ButtonSet backed by shop-buttons.yml; the static
 * methods only pass calls to it.
 */
package com.github.a810587921.GlobalShop;

import org.bukkit.inventory.ItemStack;

/**
 * The buttons of the shop screen.
 */
public class ShopButtons {
    private static ButtonSet buttons = new ButtonSet("shop-buttons.yml");

    public static void load() {
        buttons.load();
    }

    public static void save() {
        buttons.save();
    }

    public static boolean replace(String name, ItemStack item) {
        return buttons.replace(name, item);
    }
}
