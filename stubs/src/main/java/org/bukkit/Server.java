// Stand-in for the Bukkit server API, not the real API: only the members that the plugins call.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    World getWorld(String name);

    Collection<? extends Player> getOnlinePlayers();

    /** Gets an online player by name, ignoring case; null when none is online. */
    Player getPlayer(String name);

    Inventory createInventory(InventoryHolder owner, int size, String title);
}
