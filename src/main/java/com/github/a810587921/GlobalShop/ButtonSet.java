package com.github.a810587921.GlobalShop;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

/**
 * The buttons of one screen: the item of each, by name, kept in a YAML file of the data folder.
 * Only the names that the file holds are buttons.
 */
public class ButtonSet {
    private String fileName;
    private Map<String, ItemStack> items = new LinkedHashMap<>();

    public ButtonSet(String fileName) {
        this.fileName = fileName;
    }

    private File file() {
        return new File(Main.instance.getDataFolder(), this.fileName);
    }

    public void load() {
        // Cleared first so that names gone from the file are no longer buttons.
        this.items.clear();
        YamlConfiguration buttons = YamlConfiguration.loadConfiguration(file());
        for (String name : buttons.getKeys(false)) {
            this.items.put(name, buttons.getItemStack(name));
        }
    }

    public void save() {
        // The file is written from the map alone, so keys that only the file held are dropped. A
        // failed write is printed, not thrown.
        YamlConfiguration buttons = new YamlConfiguration();
        for (Map.Entry<String, ItemStack> entry : this.items.entrySet()) {
            buttons.set(entry.getKey(), entry.getValue());
        }
        try {
            buttons.save(file());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the named button a copy of the item; false when no button has that name.
     */
    public boolean replace(String name, ItemStack item) {
        if (!this.items.containsKey(name)) {
            return false;
        }
        // A copy, so later changes to the caller's stack leave the button as it is.
        this.items.put(name, item.clone());
        return true;
    }
}
