package me.alrolin.fasttravel.listeners;

import me.alrolin.fasttravel.main.Menu;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;

/**
 * This class is used to listen to inventory events and used to determine
 * if a player has interacted with a warp or hub menu.
 *
 */
public class InventoryInteractListener implements Listener
{
    /**
     * When an inventory click event occurs on the server, check if it is a hub or warp menu.
     * If it is a warp or hub menu, prevent the click event from continuing, and inform the warp or hub menu.
     * @param e The inventory click event.
     */
    @EventHandler
    public void onInventoryInteract(InventoryClickEvent e)
    {
        //if the inventory is a stored menu
        if (Menu.isMenu(e.getInventory()))
        {
            //cancel the menu from being moved
            e.setCancelled(true);

            //notify menu that the option at raw slot "e.getRawSlot()" has been interacted with; a slot
            //of the player's own inventory below the menu comes after the menu's slots.
            Menu.menuInteracted((Player) e.getWhoClicked(), e.getRawSlot());
        }
    }

    /**
     * Listens to when a inventory is closed.
     * @param e Inventory close event.
     */
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent e)
    {
        //if the inventory is a stored menu
        if (Menu.isMenu(e.getInventory()))
        {
            //call this method to notify Menu that a certain inventory as closed.
            Menu.menuClosed(e.getInventory());
        }
    }
}
