// Stand-in for the Bukkit server API, not the real API: only the members that the plugins call.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable, ConfigurationSerializable {
    private Material type;
    private int amount;
    private Meta meta = new Meta();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public ItemStack(ItemStack stack) {
        this(stack.type, stack.amount);
        this.meta = stack.meta.copy();
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean hasItemMeta() {
        return !meta.equals(new Meta());
    }

    /** A copy of the meta, which setItemMeta stores back; null for air. */
    public ItemMeta getItemMeta() {
        return type.isAir() ? null : meta.copy();
    }

    /**
     * Unlike Bukkit, this always returns true and does not check that the meta suits the material.
     * Any ItemMeta other than this class's own Meta fails on the cast.
     */
    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? new Meta() : ((Meta) itemMeta).copy();
        return true;
    }

    /** The same type and meta, whatever the amounts. */
    public boolean isSimilar(ItemStack stack) {
        return stack != null && type == stack.type && meta.equals(stack.meta);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ItemStack && isSimilar((ItemStack) obj) && amount == ((ItemStack) obj).amount;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, meta);
    }

    @Override
    public ItemStack clone() {
        return new ItemStack(this);
    }

    @Override
    public Map<String, Object> serialize() {
        // This map layout belongs to this stub. Bukkit leaves out the amount when it is 1 and
        // keeps the name and lore inside the item meta under a "meta" key, so saved items do not
        // match.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type.name());
        map.put("amount", amount);
        if (meta.name != null) {
            map.put("display-name", meta.name);
        }
        if (meta.lore != null) {
            map.put("lore", meta.lore);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<String, Object> args) {
        // A map without an amount throws here, while Bukkit's deserialize uses 1 for a missing
        // amount.
        ItemStack stack = new ItemStack(Material.valueOf((String) args.get("type")), ((Number) args.get("amount")).intValue());
        stack.meta.name = (String) args.get("display-name");
        stack.meta.setLore((List<String>) args.get("lore"));
        return stack;
    }

    @Override
    public String toString() {
        return type + " x" + amount + (meta.name == null ? "" : " \"" + meta.name + "\"")
                + (meta.lore == null ? "" : " " + meta.lore);
    }

    private static final class Meta implements ItemMeta {
        private String name;
        private List<String> lore;

        @Override
        public boolean hasDisplayName() {
            return name != null;
        }

        @Override
        public String getDisplayName() {
            return name;
        }

        @Override
        public void setDisplayName(String name) {
            this.name = name;
        }

        @Override
        public List<String> getLore() {
            return lore == null ? null : new ArrayList<>(lore);
        }

        @Override
        public void setLore(List<String> lore) {
            this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore);
        }

        Meta copy() {
            Meta copy = new Meta();
            copy.name = name;
            copy.setLore(lore);
            return copy;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof Meta && Objects.equals(name, ((Meta) obj).name) && Objects.equals(lore, ((Meta) obj).lore);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, lore);
        }
    }
}
