/*
 * Scheduled task that, on each run, walks the plugin's shop GUIs and then its item GUIs, calling
 * update for each whose name exactly matches an online player. GUIs whose player is offline are
 * simply skipped and left in their lists.
 */
package com.github.a810587921.GlobalShop;

import com.github.a810587921.GlobalShop.API.gui.ShopGUI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 商品界面更新工具
 * 定时检测商品界面和物品界面并为在线玩家更新
 */
public class GuiUpdater extends BukkitRunnable {
    private Main plugin;
    
    public GuiUpdater(Main plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public void run() {
        for(ShopGUI shopGUI : this.plugin.getShopGuis()) {
            Player player;
            if((player = Bukkit.getPlayerExact(shopGUI.getName())) != null) {
                shopGUI.update(player);
            }
        }
        
        for(ItemGUI itemGui : this.plugin.getItemGuis()) {
            Player player;
            if((player = Bukkit.getPlayerExact(itemGui.getName())) != null) {
                itemGui.update(player);
            }
        }
    }
    
}
