package com.github.a810587921.GlobalShop;

import com.github.a810587921.GlobalShop.API.MoneyAPI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

/**
 * A listing in the shop, stored as its map. The item is kept in the map as the bytes that
 * Bukkit's object streams write, since an ItemStack is not Serializable.
 */
public class StoreItem {
    private HashMap<String, Object> map;
    private int id = -1;

    public StoreItem(HashMap<String, Object> map) {
        this.map = map;
    }

    public HashMap<String, Object> toMap() {
        return this.map;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return (String) this.map.get("key");
    }

    public ItemStack getItem() {
        return itemFromBytes((byte[]) this.map.get("item"));
    }

    public String getSeller() {
        return (String) this.map.get("seller");
    }

    public String getMoneyPluginName() {
        return (String) this.map.get("money");
    }

    public void setMoneyAPI(MoneyAPI moneyAPI) {
        this.map.put("money", moneyAPI.getPluginName());
    }

    public int getPrice() {
        // The map must hold an Integer under price. A missing value throws on unboxing.
        return (Integer) this.map.get("price");
    }

    /**
     * True for a listing that stays on sale when bought, and pays no seller.
     */
    public boolean isUnlimited() {
        // A missing or non-Boolean value counts as limited.
        return Boolean.TRUE.equals(this.map.get("unlimited"));
    }

    /**
     * True once the listing is older than the configured time; never when none is set.
     */
    public boolean isExpired() {
        long invalidTime = Main.instance.getInvalidTime();
        // Only -1 turns expiry off. With 3600000, a listing expires once it is older than an hour.
        return invalidTime != -1L && System.currentTimeMillis() - (Long) this.map.get("time") > invalidTime;
    }

    /**
     * Takes the listing off sale and hands the item back to the seller's item box.
     */
    public void returnToSeller() {
        // Off sale first, then the item goes to the seller's item box as a type 1 record that
        // brought no money.
        Main.instance.getShopData().___3(this);
        Main.instance.getItemData().___5(new ItemRecord(getSeller(), getItem(), Main.instance.getMoneyAPIToPluginName(getMoneyPluginName()), 1,
                getSeller(), getPrice(), 0));
    }

    public ItemStack getShowItem(Player player) {
        // The bytes are decoded afresh on each call, so every caller gets its own stack.
        return getItem().clone();
    }

    public static byte[] itemToBytes(ItemStack item) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            BukkitObjectOutputStream stream = new BukkitObjectOutputStream(out);
            stream.writeObject(item);
            stream.close();
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            // Null when the item cannot be written.
            return null;
        }
    }

    public static ItemStack itemFromBytes(byte[] bytes) {
        try {
            BukkitObjectInputStream stream = new BukkitObjectInputStream(new ByteArrayInputStream(bytes));
            ItemStack item = (ItemStack) stream.readObject();
            stream.close();
            return item;
        } catch (Exception e) {
            e.printStackTrace();
            // Null when the bytes cannot be read as an item.
            return null;
        }
    }
}
