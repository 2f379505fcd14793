package com.github.a810587921.GlobalShop;

import com.github.a810587921.GlobalShop.API.MoneyAPI;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.inventory.ItemStack;

/**
 * A record in a player's item box, stored as its map: an item sold (type 0) or handed back (type 1),
 * with the money it brought.
 */
public class ItemRecord {
    private HashMap<String, Object> map;
    private int id = -1;

    public ItemRecord(HashMap<String, Object> map) {
        this.map = map;
    }

    public ItemRecord(String owner, ItemStack item, MoneyAPI moneyAPI, int type, String source, int price, int money) {
        this.map = new HashMap<>();
        // A random key, so that each record is unique.
        this.map.put("key", UUID.randomUUID().toString());
        this.map.put("owner", owner);
        // Kept as bytes, since an ItemStack is not Serializable.
        this.map.put("item", StoreItem.itemToBytes(item));
        // Only the money plugin's name is kept, not the API object.
        this.map.put("money", moneyAPI.getPluginName());
        this.map.put("type", type);
        this.map.put("source", source);
        this.map.put("price", price);
        this.map.put("amount", money);
        // The creation time; isExpired measures the age from it.
        this.map.put("time", System.currentTimeMillis());
    }

    /**
     * Hands the text on as it is.
     */
    public static String ___9(String text) {
        return text;
    }

    public HashMap<String, Object> toMap() {
        return this.map;
    }

    public String getKey() {
        return (String) this.map.get("key");
    }

    public String getOwner() {
        return (String) this.map.get("owner");
    }

    public String getMoneyPluginName() {
        return (String) this.map.get("money");
    }

    public void setMoneyAPI(MoneyAPI moneyAPI) {
        this.map.put("money", moneyAPI.getPluginName());
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    /**
     * True once the record is older than the configured time; never when none is set.
     */
    public boolean isExpired() {
        long invalidItem = Main.instance.getInvalidItem();
        // Zero or less turns expiry off. With 86400000, a record expires once it is older than a
        // day. The map must hold a Long under time.
        return invalidItem > 0L && System.currentTimeMillis() - (Long) this.map.get("time") > invalidItem;
    }

    public void delete() {
        // Removal goes through the item box storage, not through this object.
        Main.instance.getItemData().long__2(this);
    }
}
