package me.alrolin.fasttravel.main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * This class manages the warp handler. It is used
 * to warp somebody, create a warp, set warp costs, etc.
 *
 */
public class Warp
{
    /** A list of all the warps. */
    public static ArrayList<Warp> warps = new ArrayList<>();

    /** A list of all the players permitted to visit. */
    public ArrayList<UUID> permitted = new ArrayList<>();

    /** The current, incremented warp price of each player who has used this warp. */
    public HashMap<UUID, Float> playerPrices = new HashMap<>();

    /** The display name of the warp. */
    public String name;

    /** The warp description. */
    public String description;

    /** The item that is shown as the price. If exact price is disabled; it is only used for display. */
    public ItemStack exactPrice;

    /** The material used as payment when exact price is disabled. */
    public Material price;

    /** The displayed icon that exists when the warp has been unlocked by the player. */
    public ItemStack enabled = null;

    /** The displayed icon that is used when the warp has not been unlocked by the player. */
    public ItemStack disabled = null;

    /** The default cost of the warp. */
    public int basePrice;

    /** The location of warp destination. */
    public Location location;

    /** If the warp can be used as a hybrid warp and hub. */
    public boolean canReturn = false;

    /**
     * Warp works as a teleport from anywhere on the server.
     * @param name Name of the warp
     * @param location Location of warp destination
     * @param exactPrice Item that represents the warp cost. If exactPrice option is not enabled; used for display only.
     * @param price Material type.
     * @param basePrice Default cost of warp.
     * @param description The description of the item.
     */
    public Warp(String name, Location location, ItemStack exactPrice, Material price, int basePrice, String description)
    {
        //create the object
        this.name = name;
        // exactPrice is a private copy held at amount 1; chargePlayer sets the amount to the cost
        // only for the removal and then resets it to 1.
        this.exactPrice = exactPrice.clone();
        this.exactPrice.setAmount(1);
        this.price = price;
        this.location = location;
        this.basePrice = basePrice;
        this.description = description;
    }

    /**
     * Finds the warp corresponding to the warp name.
     * @param warp The warp that is being searched for.
     * @return The warp with the name warp.
     */
    public static Warp findWarp(String warp)
    {
        // Names are matched after translating & codes, upper-casing and stripping colour, so
        // "spawn" and "&aSpawn" both find a warp named "Spawn".
        warp = ChatColor.translateAlternateColorCodes('&', warp).toUpperCase();
        //iterate through the collected warps.
        for (Warp w : warps)
        {
            if (ChatColor.stripColor(w.getName().toUpperCase()).equalsIgnoreCase(ChatColor.stripColor(warp)))
                return w;
        }
        //does not exist
        return null;
    }

    /**
     * Sets a warp able to return to hubs.
     * @param warp The warp name.
     * @param back If the warp should act as a hybrid.
     * @return If the warp exists or not; zero means success.
     */
    public static int setReturn(String warp, boolean back)
    {
        Warp w = findWarp(warp);
        if (w == null)
            return 1;
        w.canReturn = back;
        return 0;
    }

    /**
     * Sets an icon to a warp.
     * @param warpName The name of the warp.
     * @param icon The icon to be set to.
     * @param enabled If to set the enabled and not disabled icon.
     * @return If the warp exists or not; zero means success.
     */
    public static int setIcon(String warpName, ItemStack icon, boolean enabled)
    {
        // A null icon makes the menu fall back to the default green or red pane.
        Warp w = findWarp(warpName);
        if (w == null)
            return 1;

        if (enabled)
        {
            w.enabled = icon;
        }
        else
        {
            w.disabled = icon;
        }
        return 0;
    }

    /**
     * Creates a new warp object and stores it in warps.
     * @param name The name of the new warp.
     * @param location The location of the warp.
     * @param exactPrice The exact price of the warp in ItemStack form.
     * @param price The type of warp currency.
     * @param basePrice The amount of warp currency required.
     * @return If the warp name already exists, then the error code 4 is returned, else 0.
     */
    public static int createWarp(String name, Location location, ItemStack exactPrice, Material price, int basePrice, String description)
    {
        //if the warp name already exists
        Warp w = findWarp(name);
        // Uniqueness uses findWarp's matching, so names differing only by case or colour give 4.
        if (w != null)
            return 4;

        warps.add(new Warp(name, location, exactPrice, price, basePrice, description));
        return 0;
    }

    /**
     * Deletes a warp.
     * @param warp The name of the warp to be deleted.
     * @return 1 if the warp does not exist, or else 0;
     */
    public static int deleteWarp(String warp)
    {
        //if the warp does not exists
        Warp w = findWarp(warp);
        // The warp is also dropped from every hub, so no hub menu keeps pointing at it; its
        // per-player prices and unlocks are lost with the object.
        if (w == null)
            return 1;

        //remove the warp from the warp list.
        warps.remove(w);

        //iterate through the hub list.
        for (Hub h : Hub.hubs)
        {
            //Check if the hub contains a warp:
            if (h.connections.contains(w))
                //Disconnect the warp from the hub
                h.connections.remove(w);
        }

        //warp was successfully deleted.
        return 0;
    }

    /**
     * Permit a player to warp to {@param warp}.
     * @param playerId The player to have permissions added to.
     * @param warp The warp for access to be permitted to.
     * @return 0 iff successful, else 1 iff warp does not exists.
     */
    public static int permit(UUID playerId, String warp)
    {
        // This toggles: permitting a player who already has access takes it away.
        Warp w = findWarp(warp);
        if (w == null)
            return 1;

        w.permit(playerId);
        return 0;
    }

    /**
     * Warp a player to {@param warp}.
     * @param p The player to be warped.
     * @param warp The warp to send them to.
     * @param requirePermission If the player must have unlocked the warp.
     * @return 1 iff the warp does not exist or 9 iff they don't have permission.
     */
    public static int warpTo(Player p, String warp, boolean requirePermission)
    {
        // A requirePermission of false only skips the permission check; the instance warpTo below
        // still charges the player.
        Warp w = findWarp(warp);
        //if the warp does not exists
        if (w == null)
            return 1;
        //if permission is required and the player is not permitted to access the warp.
        if (requirePermission && !w.isPermitted(p.getUniqueId()))
            return 9;

        w.warpTo(p, requirePermission);
        return 0;
    }

    /**
     * Checks if a player is allowed access a warp.
     * @param playerId The player to be checked.
     * @param name The name of the warp.
     * @return If the warp exists and if the player has access to said warp.
     */
    public static boolean isPermitted(UUID playerId, String name)
    {
        Warp w = findWarp(name);
        if (w == null)
            return false;
        return w.isPermitted(playerId);
    }

    /**
     * Charges the player and, if they could pay, warps them.
     * @param p The player to be warped.
     * @param requirePermission Unused; the static warpTo checks the permission.
     */
    public void warpTo(Player p, boolean requirePermission)
    {
        // The teleport and sound only happen when the charge succeeded; otherwise nothing is sent
        // to the player.
        if (chargePlayer(p))
        {
            p.teleport(location);
            p.playSound(p.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1, 1);
        }
    }

    /**
     * Gets the warp cost for a player.
     * @param p The player to get cost of.
     * @return The cost of the warp for player {@param p}.
     */
    public int getCost(Player p)
    {
        //the player's required warp cost
        int required = basePrice;
        //if the player has uses warp and their price was incremented
        if (playerPrices.containsKey(p.getUniqueId()))
        {
            // The stored price is a float rounded half up: base 10 with priceIncrease 1.5 gives
            // 15, then 22.5, which is shown and charged as 23.
            required = Math.round(playerPrices.get(p.getUniqueId()));
        }
        return required;
    }

    /**
     * Charges a player.
     * @param p The player be charged.
     * @return If the player could be charged.
     */
    public boolean chargePlayer(Player p)
    {
        //if the player cannot afford this purchase
        if (!canPurchase(p))
            return false;

        // The cost is read before the price is raised below, so the player pays the current price
        // and the next use costs more. In exact mode removeItem takes matching items across
        // several stacks up to that amount.
        int required = getCost(p);
        //if the player can be charged with an exact price tag
        if (FastTravelPlugin.getPlugin().getConfig().getBoolean("exactPrice"))
        {
            //make the cost of the item "required"
            exactPrice.setAmount(required);
            //remove the item from the player's inventory
            p.getInventory().removeItem(exactPrice);
            //set the exact item back to 1
            exactPrice.setAmount(1);
        }
        else
        {
            removeItemByMaterial(price, p.getInventory(), required);
        }

        //if playerPrices does not contain the player
        if (!playerPrices.containsKey(p.getUniqueId()))
            playerPrices.put(p.getUniqueId(), (float) basePrice);

        // The first charge seeds the entry with basePrice, then each charge multiplies it by
        // priceIncrease. A factor of 1 keeps the price flat, above 1 raises it every use, and
        // below 1 lowers it.
        playerPrices.replace(p.getUniqueId(),
                playerPrices.get(p.getUniqueId()) * (float) FastTravelPlugin.getPlugin().getConfig().getDouble("priceIncrease"));
        return true;
    }

    /**
     * Removes {@param amount} of {@param mat} in {@param inv}.
     * @param mat The material of the item.
     * @param inv The player inventory to remove it from.
     * @param amount The amount to be removed.
     */
    public void removeItemByMaterial(Material mat, Inventory inv, int amount)
    {
        //gets the content of the inventory and iterates through it.
        for (ItemStack i : inv.getContents())
        {
            //if the item is not null and the item type is the material.
            if (i != null && i.getType() == mat)
            {
                //if the stored amount is less than the amount to be removed (required).
                if (i.getAmount() < amount) //false if the amount is zero.
                {
                    //the stack holds less than needed, so take all of it and lower the remaining amount.
                    amount -= i.getAmount();
                    // For example, removing 70 from stacks of 64 and 10 empties the first, leaving
                    // 6, and the second drops to 4. An emptied stack never passes the check below,
                    // because some amount is always still left after it.
                    i.setAmount(0);
                }
                // An amount of 0 returns at the first matching stack without changing it. If the
                // material runs out first, the loop ends with part of the amount untaken.
                if (i.getAmount() >= amount)
                {
                    i.setAmount(i.getAmount() - amount);
                    return;
                }
            }
        }
    }

    /**
     * If a player has enough money to make the purchase.
     * @return If a player has enough money.
     */
    public boolean canPurchase(Player player)
    {
        //if the exactPrice option is used, then check if the person has the item. otherwise, check the material
        if (FastTravelPlugin.getPlugin().getConfig().getBoolean("exactPrice"))
            return player.getInventory().containsAtLeast(exactPrice, getCost(player));
        else
            return player.getInventory().contains(price, getCost(player));
    }

    /**
     * Gets how much of the warp cost the player is missing.
     * @param p The player to get cost of,
     * @return The cost minus the amount the player holds.
     */
    public int costMissing(Player p)
    {
        // The result can be zero or negative when the player holds enough; with a cost of 23 and
        // 10 items held it is 13.
        int cost = getCost(p);
        int current = 0;
        //the list of item indexes in the player inventory
        Set<Integer> slots;
        if (FastTravelPlugin.getPlugin().getConfig().getBoolean("exactPrice"))
        {
            // all(ItemStack) also matches the amount, so take the stacks similar to exactPrice.
            slots = p.getInventory().all(exactPrice.getType()).keySet();
            slots.removeIf(i -> !p.getInventory().getItem(i).isSimilar(exactPrice));
        }
        else
            slots = p.getInventory().all(price).keySet();
        for (Integer i : slots)
        {
            current += p.getInventory().getItem(i).getAmount();
        }
        return cost - current;
    }

    /**
     * Permits or removes permission to warp to this location based on current permission.
     * @param playerId The player to toggle.
     */
    public void permit(UUID playerId)
    {
        // EnterArea only calls this while the player is not permitted, so there it only grants
        // access.
        if (permitted.contains(playerId))
        {
            permitted.remove(playerId);
        }
        else
            permitted.add(playerId);
    }

    /**
     * Checks if the player has permission to visit the warp.
     * @param playerId The player to test.
     * @return If user has permission to access this warp.
     */
    public boolean isPermitted(UUID playerId)
    {
        if (permitted.contains(playerId))
            return true;

        return false;
    }

    /**
     * Gets the warp name.
     * @return The warp name (formatted for color).
     */
    public String getName()
    {
        return ChatColor.translateAlternateColorCodes('&', name);
    }
}
