/*
 * Saves the plugin's warps and hubs to Data.yml and rebuilds them from it. saveData wipes the
 * Warps and Hubs sections and rewrites them from the static Warp.warps and Hub.hubs lists.
 * Locations are flattened by setLocation into a world name, coordinates, pitch and yaw, and
 * getLocation reads them back. Both entry points fetch the file handle into the shared static info
 * on first use. In the file, hubs refer to warps only by name, so load must read warps before hubs
 * to relink them.
 */
package me.alrolin.fasttravel.ymlfiles;

import java.util.ArrayList;
import java.util.UUID;

import me.alrolin.fasttravel.main.Hub;
import me.alrolin.fasttravel.main.Warp;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class DataYml {
	/**
	 * File handle shared by every method here; it stays null until saveData or load first calls
	 * YmlFiles.reload, and setLocation and getLocation expect it to be set already.
	 */
	private static YmlFiles.YmlFileInfo info;
	
	public static void saveData() {
		if(info == null) {
			info = YmlFiles.reload("Data.yml");
		}
		// Clearing the whole section first keeps a warp removed from Warp.warps from surviving in
		// the file from an earlier save.
		info.customConfig.set("Warps", null);
		for(Warp w : Warp.warps) {
			info.customConfig.set("Warps." + w.name + ".ExactPrice", w.exactPrice);
			// Only the material name is stored; load turns it back with Material.valueOf, which
			// throws on a name the running server does not know.
			info.customConfig.set("Warps." + w.name + ".Price", w.price.toString());
			info.customConfig.set("Warps." + w.name + ".BasePrice", w.basePrice);
			setLocation(w.location, "Warps." + w.name + ".Location");
			info.customConfig.set("Warps." + w.name + ".Return", w.canReturn);
			info.customConfig.set("Warps." + w.name + ".Description", w.description);
			info.customConfig.set("Warps." + w.name + ".EnabledIcon", w.enabled);
			info.customConfig.set("Warps." + w.name + ".DisabledIcon", w.disabled);
			// UUIDs are written as strings so the list stays plain YAML, and load parses each one
			// back with UUID.fromString.
			ArrayList<String> uuids = new ArrayList<String>();
			for(UUID p : w.permitted) {
				uuids.add(p.toString());
			}
			info.customConfig.set("Warps." + w.name + ".Permitted", uuids);
			// Each player's price gets its own key under PlayerPrices, named by the UUID string.
			for(UUID p : w.playerPrices.keySet()) {
				info.customConfig.set("Warps." + w.name + ".PlayerPrices." + p.toString(), w.playerPrices.get(p));
			}
		}
		info.customConfig.set("Hubs", null);
		for(Hub h : Hub.hubs) {
			setLocation(h.location, "Hubs." + h.name + ".Location");
			info.customConfig.set("Hubs." + h.name + ".Radius", h.radius);
			info.customConfig.set("Hubs." + h.name + ".Description", h.description);
			info.customConfig.set("Hubs." + h.name + ".EnabledIcon", h.enabled);
			info.customConfig.set("Hubs." + h.name + ".DisabledIcon", h.disabled);
			ArrayList<String> connections = new ArrayList<String>();
			// Connections are saved by warp name rather than as objects, and load matches them
			// back against the warps it has just read.
			for(Warp w : h.connections) {
				connections.add(w.name);
			}
			info.customConfig.set("Hubs." + h.name + ".Connections", connections);
		}
		YmlFiles.save(info);
	}
	
	private static void setLocation(Location l, String s) {
		info.customConfig.set(s + ".world", l.getWorld().getName());
		info.customConfig.set(s + ".x", l.getX());
		info.customConfig.set(s + ".y", l.getY());
		info.customConfig.set(s + ".z", l.getZ());
		info.customConfig.set(s + ".pitch", l.getPitch());
		info.customConfig.set(s + ".yaw", l.getYaw());
	}
	
	private static Location getLocation(String s) {
		String world = info.customConfig.getString(s + ".world");
		double x = info.customConfig.getDouble(s + ".x");
		double y = info.customConfig.getDouble(s + ".y");
		double z = info.customConfig.getDouble(s + ".z");
		// Pitch and yaw are floats, so they are read as doubles and narrowed back.
		float pitch = (float) info.customConfig.getDouble(s + ".pitch");
		float yaw = (float) info.customConfig.getDouble(s + ".yaw");
		// Location takes yaw before pitch, the reverse of the read order above; Bukkit.getWorld
		// gives null when no loaded world has the stored name.
		return new Location(Bukkit.getWorld(world), x, y, z, yaw, pitch);
	}
	
	public static void load() {
		if(info == null) {
			info = YmlFiles.reload("Data.yml");
		}
		ArrayList<Warp> warps = new ArrayList<Warp>();
		if(info.customConfig.contains("Warps")) {
			for(String s : info.customConfig.getConfigurationSection("Warps").getKeys(false)) {
				Location l = getLocation("Warps." + s + ".Location");
				ItemStack exactPrice = info.customConfig.getItemStack("Warps." + s + ".ExactPrice");
				Material price = Material.valueOf(info.customConfig.getString("Warps." + s + ".Price"));
				int basePrice = info.customConfig.getInt("Warps." + s + ".BasePrice");
				String desc = info.customConfig.getString("Warps." + s + ".Description");
				Warp w = new Warp(s, l, exactPrice, price, basePrice, desc);
				w.enabled = info.customConfig.getItemStack("Warps." + s + ".EnabledIcon");
				w.disabled = info.customConfig.getItemStack("Warps." + s + ".DisabledIcon");
				w.canReturn = info.customConfig.getBoolean("Warps." + s + ".Return");
				ArrayList<String> permitted = (ArrayList<String>) info.customConfig.get("Warps." + s + ".Permitted");
				for(String p : permitted) {
					w.permitted.add(UUID.fromString(p));
				}
				if(info.customConfig.contains("Warps." + s + ".PlayerPrices")) {
					for(String p : info.customConfig.getConfigurationSection("Warps." + s + ".PlayerPrices").getKeys(false)) {
						// The stored float comes back through getDouble and is narrowed again, so
						// a saved 2.5 is reloaded as 2.5f.
						w.playerPrices.put(UUID.fromString(p), (float) info.customConfig.getDouble("Warps." + s + ".PlayerPrices." + p));
					}
				}
				warps.add(w);
			}
			// Warp.warps is replaced only when a Warps section exists, so a file without one
			// leaves the current list in place, while Hub.hubs below is replaced even with an
			// empty list.
			Warp.warps = warps;
		}
		ArrayList<Hub> hubs = new ArrayList<Hub>();
		if(info.customConfig.contains("Hubs")) {
			for(String s : info.customConfig.getConfigurationSection("Hubs").getKeys(false)) {
				Location l = getLocation("Hubs." + s + ".Location");
				int radius = info.customConfig.getInt("Hubs." + s + ".Radius");
				String desc = info.customConfig.getString("Hubs." + s + ".Description");
				Hub h = new Hub(s, l, radius, desc);
				h.enabled = info.customConfig.getItemStack("Hubs." + s + ".EnabledIcon");
				h.disabled = info.customConfig.getItemStack("Hubs." + s + ".DisabledIcon");
				ArrayList<String> connections = (ArrayList<String>) info.customConfig.get("Hubs." + s + ".Connections");
				// Resolve the stored warp names to the loaded warps
				ArrayList<Warp> connectedWarps = new ArrayList<Warp>();
				// A stored name with no matching warp is dropped, and a name matched by several
				// warps adds each of them.
				for(String str : connections) {
					for(Warp w : Warp.warps) {
						if(w.name.equals(str)) {
							connectedWarps.add(w);
						}
					}
				}
				h.connections = connectedWarps;
				hubs.add(h);
			}
		}
		Hub.hubs = hubs;
	}
}
