package com.github.a810587921.GlobalShop;

import org.bukkit.inventory.ItemStack;

/**
 * The buttons of the shop screen.
 */
public class _Q {
    private static ButtonSet buttons = new ButtonSet("shop-buttons.yml");

    public static void ___4() {
        buttons.load();
    }

    public static void long_() {
        buttons.save();
    }

    public static boolean ___3(String name, ItemStack item) {
        return buttons.replace(name, item);
    }
}
