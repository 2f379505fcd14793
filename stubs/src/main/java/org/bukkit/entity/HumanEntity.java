// Stand-in for the Bukkit API: a plain replacement holding only what the GlobalShop plugin calls.
package org.bukkit.entity;

import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity {
    String getName();

    PlayerInventory getInventory();

    void closeInventory();
}
