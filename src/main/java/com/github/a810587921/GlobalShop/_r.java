package com.github.a810587921.GlobalShop;

import java.util.List;

import org.bukkit.entity.Player;

/**
 * The item box storage: the records of every player.
 */
public abstract class _r {

    /** Removes the records past their time. */
    public abstract void checkExpired();

    public abstract List<_o> ___4();

    public abstract void save();

    public abstract void ___5(_o item);

    public abstract void long__2(_o item);

    public abstract List<_o> __(Player player, int from, int to);

    public abstract List<_o> ___3(Player player);
}
