package com.github.a810587921.GlobalShop;

import org.bukkit.inventory.ItemStack;

/**
 * The buttons of the item screen.
 */
public class _v {
    private static ButtonSet buttons = new ButtonSet("item-buttons.yml");

    public static void __() {
        buttons.load();
    }

    public static void long_() {
        buttons.save();
    }

    public static boolean ___4(String name, ItemStack item) {
        return buttons.replace(name, item);
    }
}
