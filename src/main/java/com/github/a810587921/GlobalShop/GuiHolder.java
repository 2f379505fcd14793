package com.github.a810587921.GlobalShop;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * The holder of the plugin's own inventories, which its screens open.
 */
public abstract class GuiHolder implements InventoryHolder {

    /**
     * True only for inventories whose holder is one of the plugin's GuiHolder subclasses.
     */
    public static boolean isGuiInventory(Inventory inventory) {
        return inventory.getHolder() instanceof GuiHolder;
    }
}
