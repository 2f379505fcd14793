// Stand-in for the Bukkit API: a plain replacement holding only what the GlobalShop plugin calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private File dataFolder;
    private Logger logger;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;

    /** Called by the start before onEnable, with the plugin's plugin.yml. */
    final void init(Server server, YamlConfiguration description, File dataFolder) {
        this.server = server;
        this.dataFolder = dataFolder;
        this.logger = Logger.getLogger(description.getString("name"));
        if (description.get("commands") instanceof Map) {
            for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
                commands.put(name.toString().toLowerCase(), new PluginCommand(name.toString()));
            }
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return logger;
    }

    /** The command that plugin.yml declares under that name, or null. */
    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        // Unlike Bukkit, the jar's config.yml is not set as defaults, so keys missing from the
        // file read as null or zero.
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }

    /** Copies the jar's config.yml into the data folder unless one is there already. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            if (in != null && !file.exists()) {
                dataFolder.mkdirs();
                Files.copy(in, file.toPath());
            }
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }
}
