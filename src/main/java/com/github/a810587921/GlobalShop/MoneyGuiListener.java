/*
 * Cancels each inventory click by a player for whom Main returns a money GUI. Clicks on raw slots
 * 0 to 53 go to that GUI without the clicked item, and the player's inventory is resynced
 * afterwards.
 */
package com.github.a810587921.GlobalShop;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class MoneyGuiListener implements Listener
{
	/******************* 常量的字符加密开始 *******************/
	private static int[] intConstants;
	private static void initConstants() 
	{
		intConstants = new int[2];
    	intConstants[0] = (1 << 0);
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
        MoneyGUI gui = Main.instance.getMoneyGUI(player);
        if (gui != null) 
        {  
            // Cancelling and denying both block the move; the constant is 1, so this passes true.
            event.setCancelled(intConstants[0] != 0);
            event.setResult(Event.Result.DENY);  
            // Negative raw slots come from clicks outside the window; the bound is 27 << 1 = 54.
            if (event.getRawSlot() >= 0 && event.getRawSlot() < intConstants[1])
            {  
                gui.click(player, event.getRawSlot(), event.getClick());
            }
            player.updateInventory();
        }
    }

}
