// Stand-in for the Bukkit server API, not the real API: only the members that the plugins call.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity {
    Location getLocation();

    UUID getUniqueId();

    boolean teleport(Location location);

    PlayerInventory getInventory();

    InventoryView openInventory(Inventory inventory);

    /** Closes the open inventory, which calls an InventoryCloseEvent. */
    void closeInventory();
}
