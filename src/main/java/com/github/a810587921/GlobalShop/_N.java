package com.github.a810587921.GlobalShop;

import org.bukkit.inventory.ItemStack;

/**
 * The buttons of the money screen.
 */
public class _N {
    private static ButtonSet buttons = new ButtonSet("money-buttons.yml");

    public static void __() {
        buttons.load();
    }

    public static void long_() {
        buttons.save();
    }

    public static boolean ___5(String name, ItemStack item) {
        return buttons.replace(name, item);
    }
}
