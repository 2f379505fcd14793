// Stand-in for the Bukkit API: a plain replacement holding only what the GlobalShop plugin calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** Only the server fires player events, and the stand-in has no players: they stay abstract. */
public abstract class PlayerEvent extends Event {
    public abstract Player getPlayer();
}
