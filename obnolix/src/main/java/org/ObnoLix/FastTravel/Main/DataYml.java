/*
 * Stores warps and hubs in Data.yml in the plugin's data folder, with the bundled Data.yml
 * resource used as defaults. Reload sets the two static fields that Save, SaveData and Load all
 * use, so Initialize, which only calls Reload, must run before any of them. SaveData rewrites the
 * Warps and Hubs sections from Warp.warps and Hub.hubs and then writes the file. Load rebuilds
 * both lists from those same sections. Hubs store warp names rather than warps, so Load reads
 * warps first and then looks up each hub's connections in the freshly loaded Warp.warps.
 */
package org.ObnoLix.FastTravel.Main;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class DataYml 
{
	/**
	 * File handle for Data.yml; it is set by Reload and reused by Save.
	 */
	private static File dataYml;
	private static FileConfiguration customConfig;
	
	public static void Initialize()
	{
		
		Reload();
		
	}
	
	public static void Reload()
	{
		dataYml = new File(Main.main.getDataFolder(), "Data.yml");
        customConfig = YamlConfiguration.loadConfiguration(dataYml);
        
        Reader defConfigStream = null;
		try {
			defConfigStream = new InputStreamReader(Main.main.getResource("Data.yml"), "UTF8");
			 
	        if (defConfigStream != null) 
	        {
	            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
	            // Values from the bundled file fill in any keys missing from Data.yml, and
	            // copyDefaults makes the next save write those keys into the file.
	            customConfig.setDefaults(defConfig);
	            customConfig.options().copyDefaults(true);
	            // Writes the merged result to disk at once, so a fresh install gets a complete
	            // Data.yml.
	            Save();
	        }
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}
	
	public static void Save()
	{
		try 
        {
            // A failed write is logged as severe and not rethrown, so callers such as SaveData
            // carry on as if it succeeded.
            customConfig.save(dataYml);
        } 
        catch (IOException e) 
        {
        	Main.main.getLogger().log(Level.SEVERE, "Could not save config to " + dataYml, e);
        }
	}
	
	public static void SaveData()
	{		
		// Clearing the whole section first keeps warps deleted in memory from surviving in the
		// file.
		customConfig.set("Warps", null);
		
		for(Warp warp : Warp.warps)
		{
			// The price material is stored as text so that Load can turn it back into the enum
			// with Material.valueOf.
			customConfig.set("Warps." + warp.name + ".Price", warp.price.toString());
			customConfig.set("Warps." + warp.name + ".BasePrice", warp.basePrice);
			customConfig.set("Warps." + warp.name + ".Location", warp.location);
			customConfig.set("Warps." + warp.name + ".Return", warp.canReturn);
			customConfig.set("Warps." + warp.name + ".Description", warp.description);
			customConfig.set("Warps." + warp.name + ".EnabledIcon", warp.enabled);
			customConfig.set("Warps." + warp.name + ".DisabledIcon", warp.disabled);
			
			// UUIDs are written as a list of strings, which Load parses back with UUID.fromString.
			ArrayList<String> uuids = new ArrayList<String>();
			
			for(UUID uuid : warp.permitted)
			{
				uuids.add(uuid.toString());
			}
			
			customConfig.set("Warps." + warp.name + ".Permitted", uuids);

			for(UUID uuid : warp.playerPrices.keySet())
			{
				// Each player's price gets its own key under PlayerPrices, named by that player's
				// UUID.
				customConfig.set("Warps." + warp.name + ".PlayerPrices." + uuid.toString(), warp.playerPrices.get(uuid));
			}
		}
		
		// Cleared for the same reason as Warps, so deleted hubs are not kept.
		customConfig.set("Hubs", null);
		
		for(Hub hub : Hub.hubs)
		{
			customConfig.set("Hubs." + hub.name + ".Location", hub.location);
			customConfig.set("Hubs." + hub.name + ".Radius", hub.radius);
			customConfig.set("Hubs." + hub.name + ".Description", hub.description);
			customConfig.set("Hubs." + hub.name + ".EnabledIcon", hub.enabled);
			customConfig.set("Hubs." + hub.name + ".DisabledIcon", hub.disabled);

			// Connections are saved by warp name, and Load resolves them again by matching names.
			ArrayList<String> connections = new ArrayList<String>();
			
			for(Warp warp : hub.connections)
			{
				connections.add(warp.name);
			}
			
			customConfig.set("Hubs." + hub.name + ".Connections", connections);
		}
		

		
		Save();
		
	}
	
	/**
	 * Reads warps before hubs because hub connections are looked up in Warp.warps. Expects Reload
	 * to have run.
	 */
	public static void Load()
	{
		{
			ArrayList<Warp> warps = new ArrayList<Warp>();
			
			if(customConfig.contains("Warps"))
			{
				for(String warp : customConfig.getConfigurationSection("Warps").getKeys(false))
				{
					Location location = customConfig.getLocation("Warps." + warp + ".Location");
					Material price = Material.valueOf(customConfig.getString("Warps." + warp + ".Price"));
					int basePrice = customConfig.getInt("Warps." + warp + ".BasePrice");
					String description = customConfig.getString("Warps." + warp + ".Description");
					
					Warp newWarp = new Warp(warp, location, price, basePrice, description);
					
					newWarp.enabled = customConfig.getItemStack("Warps." + warp + ".EnabledIcon");
					newWarp.disabled = customConfig.getItemStack("Warps." + warp + ".DisabledIcon");
					
					newWarp.canReturn = customConfig.getBoolean("Warps." + warp + ".Return");
					
					ArrayList<String> permitted = (ArrayList<String>) customConfig.get("Warps." + warp + ".Permitted");
					
					for(String s : permitted)
					{
						newWarp.permitted.add(UUID.fromString(s));
					}
					
					if(customConfig.contains("Warps." + warp + ".PlayerPrices"))
					{
						for(String player : customConfig.getConfigurationSection("Warps." + warp + ".PlayerPrices").getKeys(false))
						{
							// Prices are read as doubles and narrowed to float for the
							// playerPrices map.
							newWarp.playerPrices.put(UUID.fromString(player), (float)customConfig.getDouble("Warps." + warp + ".PlayerPrices." + player));
						}
					}

					warps.add(newWarp);
				}
				
				// This happens only when a Warps section exists, so with no section the warps
				// already in memory are kept.
				Warp.warps = warps;
			}
		}
		
		{
			ArrayList<Hub> hubs = new ArrayList<Hub>();
			
			if(customConfig.contains("Hubs"))
			{
				for(String hub : customConfig.getConfigurationSection("Hubs").getKeys(false))
				{
					Location location = customConfig.getLocation("Hubs." + hub + ".Location");
					int radius = customConfig.getInt("Hubs." + hub + ".Radius");
					String description = customConfig.getString("Hubs." + hub + ".Description");
					
					Hub newHub = new Hub(hub, location, radius, description);
					
					newHub.enabled = customConfig.getItemStack("Hubs." + hub + ".EnabledIcon");
					newHub.disabled = customConfig.getItemStack("Hubs." + hub + ".DisabledIcon");
					
					ArrayList<String> connectionNames = (ArrayList<String>) customConfig.get("Hubs." + hub + ".Connections");
					
					ArrayList<Warp> connections = new ArrayList<Warp>();
					
					// Each saved name is matched exactly against every loaded warp. A name with no
					// match is dropped without notice, and if two warps share that name, both are
					// added.
					for(String connection : connectionNames)
					{
						for(Warp warp : Warp.warps)
						{
							if(warp.name.equals(connection))
							{
								connections.add(warp);
							}
						}
					}
					
					newHub.connections = connections;

					hubs.add(newHub);
				}
			}
			
			// Unlike warps, hubs are replaced even when no Hubs section exists, which leaves an
			// empty list.
			Hub.hubs = hubs;

		}

	}
}
