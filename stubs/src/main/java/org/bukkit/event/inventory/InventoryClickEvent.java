// Stand-in for the Bukkit API: a plain replacement holding only what the GlobalShop plugin calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** Only the server fires it, and the stand-in has no players: it stays abstract. */
public abstract class InventoryClickEvent extends Event implements Cancellable {
    public abstract HumanEntity getWhoClicked();

    public abstract Inventory getInventory();

    public abstract int getRawSlot();

    public abstract ClickType getClick();

    public abstract ItemStack getCurrentItem();

    public abstract void setResult(Result result);
}
