package com.github.a810587921.GlobalShop;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

/**
 * A player's item box screen; what it draws and what a click does are left to its subclasses.
 */
public abstract class ItemGUI {
    /**
     * The name is the owner's player name; GuiUpdater finds the player by it.
     */
    private String name;

    public ItemGUI(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public abstract void click(Player player, int slot, ClickType click, ItemStack item);

    public abstract void update(Player player);
}
