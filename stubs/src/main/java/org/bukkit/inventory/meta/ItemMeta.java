// Stand-in for the Bukkit API: a plain replacement holding only what the GlobalShop plugin calls.
package org.bukkit.inventory.meta;

import java.util.List;

public interface ItemMeta {
    boolean hasDisplayName();

    String getDisplayName();

    boolean hasLore();

    List<String> getLore();
}
