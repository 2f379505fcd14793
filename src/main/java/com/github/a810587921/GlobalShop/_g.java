package com.github.a810587921.GlobalShop;

import com.github.a810587921.GlobalShop.API.ShopItem;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public abstract class _g {


    public abstract boolean ___2(_M item);

    public abstract void long__2(_M item);

    public abstract void ___3(_M item);

    public abstract List<_M> ___4();
    public abstract void checkExpired();

    public abstract void save();
    public abstract List<_M> ___5(int offset, int limit, String filter);

    public List<ShopItem> getShopItems(Player player, int offset, int limit, String filter) {
        List<_M> items = this.___5(offset, limit, filter);
        List<ShopItem> shopItems = new ArrayList<>();
        for (_M item : items) {
            shopItems.add(new ShopItem(item.getId(), item.getShowItem(player)));
        }
        return shopItems;
    }

    public abstract List<_M> ___6(String player);


}
