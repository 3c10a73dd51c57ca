/*
 * Plugin entry point. It sets the shared Main.main instance first, loads text and data before
 * registering the command, listener and area task, and saves data on disable.
 */
package org.ObnoLix.FastTravel.Main;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin
{
	public static Main main;
	
	public void onEnable()
	{
		main = this;
		
		saveDefaultConfig();
		
		TextYml.Initialize();
		DataYml.Initialize();
		DataYml.Load();
		
		this.getCommand("travel").setExecutor(new TravelCommand());
		
		getServer().getPluginManager().registerEvents(new InventoryInteractListener(), this);
		
		EnterArea.Initialize();
	}
	
	public void onDisable()
	{
		DataYml.SaveData();
	}
}
