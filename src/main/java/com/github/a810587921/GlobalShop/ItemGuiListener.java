/*
 * Cancels each inventory click by a player for whom Main returns an item GUI, and skips clicks
 * that are already cancelled. Clicks on raw slots 0 to 53 go to that GUI's click with the clicked
 * item. It then resyncs the player's inventory so the client shows no locally moved item.
 */
package com.github.a810587921.GlobalShop;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class ItemGuiListener implements Listener
{
	/******************* 常量的字符加密开始 *******************/
	private static int[] intConstants;
	private static void initConstants() 
	{
		intConstants = new int[2];
		intConstants[0] = (1 << 0);
		// (16 + 8 + 2 + 1) << 1 = 54, the exclusive upper bound on raw slots passed to the GUI.
		intConstants[1] = ((1 << 4) + (1 << 3) + (1 << 1) + (1 << 0)) << (1 << 0);
	}
	
	static 
	{
		initConstants();
	}
	/******************* 常量的加密和注入结束 *******************/
	
    @EventHandler(ignoreCancelled = true)  
    public void click(InventoryClickEvent event) 
    {  
        if (!(event.getWhoClicked() instanceof Player))
        {  
            return;  
        }
        Player player = (Player) event.getWhoClicked();
        ItemGUI gui = Main.instance.getItemGUI(player);
        if (gui != null) 
        {  
            event.setCancelled(intConstants[0] != 0);
            event.setResult(Event.Result.DENY);  
            if (event.getRawSlot() >= 0 && event.getRawSlot() < intConstants[1])
            {  
                gui.click(player, event.getRawSlot(), event.getClick(), event.getCurrentItem());
            }
            player.updateInventory();
        }
    }

}
