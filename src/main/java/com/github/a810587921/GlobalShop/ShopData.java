package com.github.a810587921.GlobalShop;

import com.github.a810587921.GlobalShop.API.ShopItem;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * The storage of the listings. The scrambled names stay: the MySQL storage's overrides pass hidden
 * strings to decoders keyed by the calling method's name.
 */
public abstract class ShopData {


    /** True while the listing is on sale. */
    public abstract boolean ___2(StoreItem item);

    /** Puts the listing on sale. */
    public abstract void long__2(StoreItem item);

    /** Takes the listing off sale. */
    public abstract void ___3(StoreItem item);

    /** Every listing. */
    public abstract List<StoreItem> ___4();
    public abstract void checkExpired();

    public abstract void save();
    /** A page of the listings; when filter is not null, of the money plugin it names only. */
    public abstract List<StoreItem> ___5(int offset, int limit, String filter);

    public List<ShopItem> getShopItems(Player player, int offset, int limit, String filter) {
        List<StoreItem> items = this.___5(offset, limit, filter);
        List<ShopItem> shopItems = new ArrayList<>();
        for (StoreItem item : items) {
            // A listing gives an id of -1 until setId is called on it.
            shopItems.add(new ShopItem(item.getId(), item.getShowItem(player)));
        }
        return shopItems;
    }

    /** The listings that the player sells. */
    public abstract List<StoreItem> ___6(String player);


}
