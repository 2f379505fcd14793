package com.github.a810587921.GlobalShop.API;

import org.bukkit.inventory.ItemStack;

/**
 * A listing as other plugins see it: its id and the stack shown for it.
 */
public class ShopItem {
    private int id;
    private ItemStack item;

    /**
     * The id is whatever the listing held when this was built, -1 if none was set.
     */
    public ShopItem(int id, ItemStack item) {
        this.id = id;
        this.item = item;
    }

    public int getId() {
        return this.id;
    }

    public ItemStack getItem() {
        return this.item;
    }
}
