// Stand-in for the Bukkit API: a plain replacement holding only what the GlobalShop plugin calls.
package org.bukkit.event;

/** The stand-in's plugin manager finds handlers itself, so the list holds nothing. */
public class HandlerList {
}
