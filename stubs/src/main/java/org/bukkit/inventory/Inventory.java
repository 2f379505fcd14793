// Stand-in for the Bukkit API: a plain replacement holding only what the GlobalShop plugin calls.
package org.bukkit.inventory;

public interface Inventory {
    InventoryHolder getHolder();

    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);
}
