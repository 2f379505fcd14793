package com.github.a810587921.GlobalShop;

import java.util.List;

import org.bukkit.entity.Player;

/**
 * The item box storage: the records of every player. The scrambled names stay: the MySQL and
 * file storages' overrides pass hidden strings to decoders keyed by the calling method's name.
 */
public abstract class ItemData {

    /** Removes the records past their time. */
    public abstract void checkExpired();

    /** Every record. */
    public abstract List<ItemRecord> ___4();

    /**
     * Writes the records out.
     */
    public abstract void save();

    /** Adds the record. */
    public abstract void ___5(ItemRecord item);

    /** Removes the record. */
    public abstract void long__2(ItemRecord item);

    /** The player's records from index from up to, not including, to. */
    public abstract List<ItemRecord> __(Player player, int from, int to);

    /** The player's records. */
    public abstract List<ItemRecord> ___3(Player player);
}
