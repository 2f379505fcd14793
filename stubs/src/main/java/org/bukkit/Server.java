// Stand-in for the Bukkit API: a plain replacement holding only what the GlobalShop plugin calls.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public interface Server {
    PluginManager getPluginManager();
}
