// Stand-in for the Bukkit server API, not the real API: only the members that the plugins call.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public interface Inventory {
    int getSize();

    /** The stack in the slot, or null when it is empty. */
    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    /** Every slot; an empty one is null. The stacks are the inventory's own. */
    ItemStack[] getContents();

    /** Whether the stacks of the material add up to at least the amount; always true below 1. */
    boolean contains(Material material, int amount);

    /** Whether the stacks similar to the item add up to at least the amount; always true below 1. */
    boolean containsAtLeast(ItemStack item, int amount);

    /**
     * Takes each item's amount from the similar stacks, as far as they go.
     * @return what could not be removed, by the index of the argument.
     */
    HashMap<Integer, ItemStack> removeItem(ItemStack... items);

    HashMap<Integer, ? extends ItemStack> all(Material material);

    /** The slots whose stack equals the item: type, meta and amount. */
    HashMap<Integer, ? extends ItemStack> all(ItemStack item);
}
