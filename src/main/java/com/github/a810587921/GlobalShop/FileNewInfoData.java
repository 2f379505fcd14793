/*
 * Keeps pending notices per player in notices.yml: add appends a text to the player's list, and
 * take returns the list and clears it. Each call reloads the whole file and writes it back, and
 * both are synchronized so two calls on one instance cannot interleave and lose a write.
 */
package com.github.a810587921.GlobalShop;

import java.io.File;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The file storage of the notices: a list of texts per player in notices.yml of the data folder.
 */
public class FileNewInfoData implements NewInfoData {

    private File file() {
        return new File(Main.instance.getDataFolder(), "notices.yml");
    }

    private void save(YamlConfiguration notices) {
        try {
            notices.save(file());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void add(String address, String str) {
        YamlConfiguration notices = YamlConfiguration.loadConfiguration(file());
        List<String> list = notices.getStringList(address);
        list.add(str);
        notices.set(address, list);
        save(notices);
    }

    @Override
    public synchronized List<String> take(String address) {
        YamlConfiguration notices = YamlConfiguration.loadConfiguration(file());
        List<String> list = notices.getStringList(address);
        if (!list.isEmpty()) {
            // Setting null removes the key, so each text is given out once.
            notices.set(address, null);
            save(notices);
        }
        return list;
    }
}
