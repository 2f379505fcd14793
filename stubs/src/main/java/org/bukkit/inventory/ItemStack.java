// Stand-in for the Bukkit API: a plain replacement holding only what the GlobalShop plugin calls.
package org.bukkit.inventory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Unlike the server's, the stand-in's stack is Serializable, so that the stand-in's object streams
 * can write it as they are.
 */
public class ItemStack implements Cloneable, Serializable {
    private Material type = Material.AIR;
    private String displayName;
    private ArrayList<String> lore;

    public Material getType() {
        return type;
    }

    public ItemMeta getItemMeta() {
        return new ItemMeta() {
            @Override
            public boolean hasDisplayName() {
                return displayName != null;
            }

            @Override
            public String getDisplayName() {
                return displayName;
            }

            @Override
            public boolean hasLore() {
                return lore != null;
            }

            @Override
            public List<String> getLore() {
                return lore == null ? null : new ArrayList<>(lore);
            }
        };
    }

    @Override
    public ItemStack clone() {
        try {
            // Shallow: clones share the lore list, while Bukkit's clone copies the meta.
            return (ItemStack) super.clone();
        } catch (CloneNotSupportedException exception) {
            throw new AssertionError(exception);
        }
    }
}
