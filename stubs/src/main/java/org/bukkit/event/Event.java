// Stand-in for the Bukkit API: a plain replacement holding only what the GlobalShop plugin calls.
package org.bukkit.event;

public abstract class Event {
    public abstract HandlerList getHandlers();

    public enum Result {
        DENY
    }
}
