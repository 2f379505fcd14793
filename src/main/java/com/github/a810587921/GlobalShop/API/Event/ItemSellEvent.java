/*
 * Carries the seller, the item put up and the currency of a sale to Bukkit's event listeners; a
 * listener that calls setCancelled(true) makes isCancelled answer true for whoever fired the event
 * to check. The handler list is one static instance, returned both by getHandlers and by the
 * static getHandlerList that Bukkit looks up when listeners register.
 */
package com.github.a810587921.GlobalShop.API.Event;

import com.github.a810587921.GlobalShop.API.MoneyAPI;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

/**
 * Fired when a player puts an item up for sale; a listener may cancel the sale.
 */
public class ItemSellEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private Player player;
    private ItemStack item;
    private MoneyAPI moneyAPI;
    private boolean cancelled;

    public ItemSellEvent(Player player, ItemStack item, MoneyAPI moneyAPI) {
        this.player = player;
        this.item = item;
        this.moneyAPI = moneyAPI;
    }

    public Player getPlayer() {
        return this.player;
    }

    public ItemStack getItem() {
        return this.item;
    }

    public MoneyAPI getMoneyAPI() {
        return this.moneyAPI;
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
