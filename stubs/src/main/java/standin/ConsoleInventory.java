// Part of the stand-in server's console, not a real server: an inventory of slots.
package standin;

import java.util.HashMap;
import java.util.function.Predicate;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** A chest menu, or a player's inventory, whose slot 0 is the main hand. */
final class ConsoleInventory implements PlayerInventory {
    final String title;
    private final ItemStack[] items;

    ConsoleInventory(int size, String title) {
        if (size <= 0 || size % 9 != 0) {
            throw new IllegalArgumentException("Size must be a multiple of 9, not " + size);
        }
        this.items = new ItemStack[size];
        this.title = title;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        clearEmpty();
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    @Override
    public ItemStack[] getContents() {
        clearEmpty();
        return items.clone();
    }

    @Override
    public ItemStack getItemInMainHand() {
        // The main hand is always slot 0 in this stub, whereas Bukkit reads the selected hotbar
        // slot; an empty hand gives an air stack in both.
        ItemStack held = getItem(0);
        return held != null ? held : new ItemStack(Material.AIR, 0);
    }

    @Override
    public boolean contains(Material material, int amount) {
        return amount < 1 || count(stack -> stack.getType() == material) >= amount;
    }

    @Override
    public boolean containsAtLeast(ItemStack item, int amount) {
        return item != null && (amount < 1 || count(item::isSimilar) >= amount);
    }

    @Override
    public HashMap<Integer, ItemStack> removeItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int n = 0; n < stacks.length; n++) {
            int toRemove = stacks[n].getAmount();
            for (int i = 0; i < items.length && toRemove > 0; i++) {
                if (stacks[n].isSimilar(items[i])) {
                    int taken = Math.min(toRemove, items[i].getAmount());
                    items[i].setAmount(items[i].getAmount() - taken);
                    toRemove -= taken;
                }
            }
            clearEmpty();
            if (toRemove > 0) {
                ItemStack rest = stacks[n].clone();
                rest.setAmount(toRemove);
                left.put(n, rest);
            }
        }
        return left;
    }

    @Override
    public HashMap<Integer, ItemStack> all(Material material) {
        return matching(stack -> stack.getType() == material);
    }

    @Override
    public HashMap<Integer, ItemStack> all(ItemStack item) {
        return matching(stack -> stack.equals(item));
    }

    /** Puts the stack into the first empty slot, as the console's give does. */
    void add(ItemStack stack) {
        clearEmpty();
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) {
                items[i] = stack;
                return;
            }
        }
    }

    private int count(Predicate<ItemStack> test) {
        return matching(test).values().stream().mapToInt(ItemStack::getAmount).sum();
    }

    private HashMap<Integer, ItemStack> matching(Predicate<ItemStack> test) {
        clearEmpty();
        HashMap<Integer, ItemStack> found = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null && test.test(items[i])) {
                found.put(i, items[i]);
            }
        }
        return found;
    }

    /** A stack of air or of no items leaves its slot empty. */
    private void clearEmpty() {
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null && (items[i].getAmount() < 1 || items[i].getType().isAir())) {
                items[i] = null;
            }
        }
    }
}
