// Stand-in for the Bukkit API: a plain replacement holding only what the GlobalShop plugin calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;

/** Only the server fires it, and the stand-in has no players: it stays abstract. */
public abstract class InventoryOpenEvent extends Event {
    public abstract HumanEntity getPlayer();
}
