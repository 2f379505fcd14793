// Stand-in for the Bukkit API: the start, in the place of a server. It does the server's part for one
// plugin jar and no more: it reads the jar's plugin.yml, loads its main class in a class loader of its
// own, gives the plugin a data folder under plugins/ and calls onEnable.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class StandInServer implements Server, PluginManager {
    private final List<Listener> listeners = new ArrayList<>();

    public static void main(String[] args) {
        StandInServer server = new StandInServer();
        Bukkit.setServer(server);
        Logger logger = Bukkit.getLogger();
        String plugin = args[0];
        try {
            ClassLoader loader = new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() },
                    StandInServer.class.getClassLoader());
            YamlConfiguration description = new YamlConfiguration();
            try (Reader reader = new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8)) {
                description.load(reader);
            }
            plugin = description.getString("name") + " v" + description.getString("version");
            logger.info("Enabling " + plugin);
            JavaPlugin main = (JavaPlugin) Class.forName(description.getString("main"), true, loader)
                    .getDeclaredConstructor().newInstance();
            main.init(server, description, new File("plugins", description.getString("name")));
            // No onLoad before and no onDisable at exit, unlike Bukkit.
            main.onEnable();
        } catch (Throwable throwable) {
            logger.log(Level.SEVERE, plugin + " failed to enable", throwable);
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    /** Hands the event to each registered handler method whose parameter takes it. */
    @Override
    public void callEvent(Event event) {
        for (Listener listener : listeners) {
            // Only public methods, in getMethods order, with priority unread; Bukkit also finds
            // private handlers and orders them by priority.
            for (Method method : listener.getClass().getMethods()) {
                EventHandler handler = method.getAnnotation(EventHandler.class);
                if (handler == null || method.getParameterCount() != 1
                        || !method.getParameterTypes()[0].isInstance(event)
                        || handler.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
                    continue;
                }
                try {
                    method.invoke(listener, event);
                } catch (Exception exception) {
                    Bukkit.getLogger().log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName(), exception);
                }
            }
        }
    }
}
