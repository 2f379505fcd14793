package com.github.a810587921.GlobalShop;

import com.github.a810587921.GlobalShop.API.ShopItem;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public abstract class ShopData {


    public abstract boolean ___2(StoreItem item);

    public abstract void long__2(StoreItem item);

    public abstract void ___3(StoreItem item);

    public abstract List<StoreItem> ___4();
    public abstract void checkExpired();

    public abstract void save();
    public abstract List<StoreItem> ___5(int offset, int limit, String filter);

    public List<ShopItem> getShopItems(Player player, int offset, int limit, String filter) {
        List<StoreItem> items = this.___5(offset, limit, filter);
        List<ShopItem> shopItems = new ArrayList<>();
        for (StoreItem item : items) {
            shopItems.add(new ShopItem(item.getId(), item.getShowItem(player)));
        }
        return shopItems;
    }

    public abstract List<StoreItem> ___6(String player);


}
