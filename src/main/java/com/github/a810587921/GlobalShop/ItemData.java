package com.github.a810587921.GlobalShop;

import java.util.List;

import org.bukkit.entity.Player;

/**
 * The item box storage: the records of every player.
 */
public abstract class ItemData {

    /** Removes the records past their time. */
    public abstract void checkExpired();

    public abstract List<ItemRecord> ___4();

    public abstract void save();

    public abstract void ___5(ItemRecord item);

    public abstract void long__2(ItemRecord item);

    public abstract List<ItemRecord> __(Player player, int from, int to);

    public abstract List<ItemRecord> ___3(Player player);
}
