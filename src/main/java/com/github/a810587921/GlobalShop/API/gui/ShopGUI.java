package com.github.a810587921.GlobalShop.API.gui;

import org.bukkit.entity.Player;

/**
 * A player's shop screen; what it draws is left to its subclasses.
 */
public abstract class ShopGUI {
    /**
     * The name is the owner's player name; GuiUpdater finds the player by it.
     */
    private String name;

    public ShopGUI(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public abstract void update(Player player);
}
