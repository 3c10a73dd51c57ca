// Stand-in for the Bukkit server API, not the real API: only the members that the plugins call.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
    /** The held stack; air with an amount of 0 when the hand is empty. */
    ItemStack getItemInMainHand();
}
