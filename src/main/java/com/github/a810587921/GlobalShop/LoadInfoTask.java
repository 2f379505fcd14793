/*
 * Takes the stored messages for one player name from Main's info data, then uses runTask so
 * SendMessagesTask delivers them on the server's main thread.
 */
package com.github.a810587921.GlobalShop;

import java.beans.ConstructorProperties;
import java.util.List;

import org.bukkit.scheduler.BukkitRunnable;

public class LoadInfoTask extends BukkitRunnable {
    private String name;

    @ConstructorProperties("name")
    public LoadInfoTask(String name) {
        this.name = name;
    }

    public void run() {
        List<String> messages = Main.instance.getNewInfoData().take(this.name);
        new SendMessagesTask(this.name, messages).runTask(Main.instance);
    }
}
