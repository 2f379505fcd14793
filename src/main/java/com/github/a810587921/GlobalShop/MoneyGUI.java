package com.github.a810587921.GlobalShop;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

/**
 * A player's money screen; what it draws and what a click does are left to its subclasses.
 */
public abstract class MoneyGUI {
    /**
     * The name is the owner's player name.
     */
    private String name;

    public MoneyGUI(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public abstract void click(Player player, int slot, ClickType click);
}
