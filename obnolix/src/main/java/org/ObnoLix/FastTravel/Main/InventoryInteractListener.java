package org.ObnoLix.FastTravel.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;

public class InventoryInteractListener implements Listener
{
	@EventHandler
	public void onInventoryInteract(InventoryClickEvent e)
	{
		// Cancelling the click keeps items from being moved in or out of the menu inventory. The
		// raw slot of a click in the player's own inventory comes after the menu's slots.
		if(Menu.IsMenu(e.getInventory()))
		{
			e.setCancelled(true);
			Menu.MenuInteracted(((Player)e.getWhoClicked()), e.getRawSlot());
		}
	}
	
	@EventHandler
	public void onInventoryClose(InventoryCloseEvent e)
	{
		// Lets Menu handle the closed menu inventory.
		if(Menu.IsMenu(e.getInventory()))
		{
			Menu.MenuClosed(e.getInventory());
		}
	}
}
