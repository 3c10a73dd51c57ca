/*
 * Keeps a static registry of named warp destinations and teleports players to them for an item
 * price that grows per player with each use. Static methods find a warp by name through FindWarp,
 * then return 0 on success or a numeric code: 1 when no warp matches, 4 for a duplicate name, 9
 * when permission is required but missing. Instance methods do the charging and teleporting, and
 * the item is charged before the teleport. Deleting a warp also drops it from each Hub's
 * connections.
 */
package org.ObnoLix.FastTravel.Main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Warp {
	static ArrayList<Warp> warps = new ArrayList<Warp>();
	ArrayList<UUID> permitted = new ArrayList<UUID>();
	/**
	 * Price per player as a float; a player with no entry pays basePrice.
	 */
	HashMap<UUID, Float> playerPrices = new HashMap<UUID, Float>();
	String name, description;
	Material price;
	ItemStack enabled = null, disabled = null;
	int basePrice;
	Location location;
	boolean canReturn = false;

	public Warp(String name, Location loc, Material price, int basePrice, String description) {
		this.name = name;
		this.price = price;
		this.location = loc;
		this.basePrice = basePrice;
		this.description = description;
	}

	/**
	 * Color codes in the input are translated, then both sides are stripped of color and compared
	 * ignoring case, so "&aSpawn" matches a warp named "spawn"; the first match wins, otherwise
	 * null.
	 */
	public static Warp FindWarp(String name) {
		name = ChatColor.translateAlternateColorCodes('&', name);
		name = HexColors.Convert(name);
		name = name.toUpperCase();
		for (Warp w : warps) {
			if (ChatColor.stripColor(w.GetName().toUpperCase()).equalsIgnoreCase(ChatColor.stripColor(name)))
				return w;
		}
		return null;
	}

	public static int SetReturn(String name, boolean enable) {
		Warp w = FindWarp(name);
		if (w == null) {
			return 1;
		}
		w.canReturn = enable;
		return 0;
	}

	public static int SetIcon(String name, ItemStack icon, boolean enabledIcon) {
		Warp w = FindWarp(name);
		if (w == null) {
			return 1;
		}
		if (enabledIcon) {
			w.enabled = icon;
		} else {
			w.disabled = icon;
		}
		return 0;
	}

	/**
	 * Uniqueness uses that color-insensitive match, so names differing only in color give code 4.
	 */
	public static int CreateWarp(String name, Location location, Material price, int basePrice, String description) {
		if (FindWarp(name) != null) {
			return 4;
		}
		warps.add(new Warp(name, location, price, basePrice, description));
		return 0;
	}

	public static int DeleteWarp(String name) {
		Warp w = FindWarp(name);
		if (w == null) {
			return 1;
		}
		warps.remove(w);
		for (Hub h : Hub.hubs) {
			if (h.connections.contains(w)) {
				h.connections.remove(w);
			}
		}
		return 0;
	}

	public static int Permit(UUID playerID, String name) {
		Warp w = FindWarp(name);
		if (w == null) {
			return 1;
		}
		w.Permit(playerID);
		return 0;
	}

	public static int WarpTo(Player player, String name, boolean requirePermission) {
		Warp w = FindWarp(name);
		if (w == null) {
			return 1;
		}
		if (requirePermission) {
			if (!w.IsPermitted(player.getUniqueId())) {
				return 9;
			}
		}
		// Permission is checked above; the instance WarpTo itself only charges and teleports.
		w.WarpTo(player, requirePermission);
		return 0;

	}

	public static boolean IsPermitted(UUID playerID, String name) {
		Warp w = FindWarp(name);
		if (w == null) {
			return false;
		}
		return w.IsPermitted(playerID);
	}

	public void WarpTo(Player player, boolean requirePermission) {
		if (ChargePlayer(player)) {
			player.teleport(location);
			player.playSound(player.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1, 1);
		}
	}

	public int GetCost(Player player) {
		int required = basePrice;
		if (playerPrices.containsKey(player.getUniqueId())) {
			// The stored float is rounded, e.g. 22.5 becomes 23.
			required = Math.round(playerPrices.get(player.getUniqueId()));
		}
		return required;
	}

	public boolean ChargePlayer(Player player) {
		if (!CanPurchase(player)) {
			return false;
		}
		int required = GetCost(player);
		player.getInventory().removeItem(new ItemStack(price, required));
		// The first use seeds basePrice before multiplying, so base 10 with priceIncrease 1.5
		// leaves 15 for the next use.
		if (!playerPrices.containsKey(player.getUniqueId())) {
			playerPrices.put(player.getUniqueId(), (float) basePrice);
		}
		// Each use raises this player's price for the warp by the configured factor
		playerPrices.replace(player.getUniqueId(), playerPrices.get(player.getUniqueId())
				* (float) Main.main.getConfig().getDouble("priceIncrease"));
		return true;
	}

	public boolean CanPurchase(Player player) {
		return player.getInventory().contains(price, GetCost(player));
	}

	/**
	 * Sums the amounts of every stack of the price material; the result is negative when the
	 * player holds more than needed.
	 */
	public int CostMissing(Player player) {
		PlayerInventory inv = player.getInventory();
		int cost = GetCost(player);
		int itemCount = 0;
		for (Integer i : inv.all(price).keySet()) {
			itemCount += inv.getItem(i).getAmount();
		}
		return cost - itemCount;
	}

	/**
	 * Toggles access, so calling it twice for one player revokes the grant.
	 */
	public void Permit(UUID playerID) {
		if (permitted.contains(playerID)) {
			permitted.remove(playerID);
		} else {
			permitted.add(playerID);
		}
	}

	public boolean IsPermitted(UUID playerID) {
		return permitted.contains(playerID);
	}

	public String GetName() {
		// The stored name stays raw; callers get the translated, colored form.
		return HexColors.Convert(ChatColor.translateAlternateColorCodes('&', name));
	}
}
