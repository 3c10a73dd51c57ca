/*
 * Hub is a named location with a radius, a description, optional icons and a list of connected
 * warps. The static list hubs is the registry that DataYml saves and loads and that EnterArea
 * scans. The static helpers find a hub by name through FindHub and return an int status. They use
 * 0 for success, 2 for no such hub, 1 for no such warp, 7 for already connected, 3 for not
 * connected and 5 for a name already taken.
 */
package org.ObnoLix.FastTravel.Main;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Hub 
{
	static ArrayList<Hub> hubs = new ArrayList<Hub>();
	
	String name;
	String description;
	Location location;
	ItemStack enabled = null, disabled = null;
	int radius;
	/**
	 * Warps listed here are the ones offered from this hub, in insertion order.
	 */
	ArrayList<Warp> connections = new ArrayList<Warp>();
	
	public Hub(String name, Location location, int radius, String description)
	{
		this.name = name;
		this.location = location;
		this.radius = radius;
		this.description = description;
	}
	
	public static String[] Connections(String hubName)
	{
		Hub hub = FindHub(hubName);
		
		if(hub == null) return new String[0];
		
		String[] connections = new String[hub.connections.size()];
		// The names are formatted by each warp's GetName and keep the list's order.
		for(int i = 0; i < connections.length; i++) connections[i] = hub.connections.get(i).GetName();
		return connections;
	}
	
	public static int Connect(String hubName, String warpName)
	{
		Hub hub = FindHub(hubName);
		
		if(hub == null) return 2;
		
		Warp warp = Warp.FindWarp(warpName);
		
		if(warp == null) return 1;
		
		// This check stops the same warp from being connected twice.
		if(hub.connections.contains(warp)) return 7;
		
		hub.connections.add(warp);
		
		return 0;
	}
	
	public static int Disconnect(String hubName, String warpName)
	{
		Hub hub = FindHub(hubName);
		
		if(hub == null) return 2;
		
		Warp warp = Warp.FindWarp(warpName);
		
		if(warp == null) return 1;
		
		if(!hub.connections.contains(warp)) return 3;
		
		hub.connections.remove(warp);
		
		return 0;
	}
	
	public static int CreateHub(String hubName, Location location, int radius, String description)
	{
		Hub hub = FindHub(hubName);
		if(hub != null) return 5;
		// The name is stored exactly as typed. FindHub compares names without colour and case, so
		// two names that differ only in those count as taken.
		hubs.add(new Hub(hubName, location, radius, description));
		return 0;
	}
	
	public static int DeleteHub(String hubName)
	{
		Hub hub = FindHub(hubName);
		if(hub == null) return 2;
		
		hubs.remove(hub);
		
		return 0;
	}
	
	/**
	 * Here 2 means there is no such hub, as in Connect and DeleteHub.
	 */
	public static int SetIcon(String hubName, ItemStack icon, boolean enabled)
	{
		Hub hub = FindHub(hubName);
		if(hub == null) return 2;
		
		if(enabled)
		{
			hub.enabled = icon;
		}
		else
		{
			hub.disabled = icon;
		}
		
		return 0;
	}
	
	static Hub FindHub(String hub)
	{
		// The query gets the same colour-code translation as GetName, then is upper-cased.
		// Stripping colour from both sides means formatting codes never affect the match.
		hub = HexColors.Convert(ChatColor.translateAlternateColorCodes('&', hub)).toUpperCase();
		
		for(Hub h : hubs) if(ChatColor.stripColor(h.GetName().toUpperCase()).equalsIgnoreCase(ChatColor.stripColor(hub))) return h;
		
		return null;
	}
	
	public void WarpBack(Player player, Warp from)
	{
		// The teleport and sound happen only when the warp's charge succeeds.
		if(from.ChargePlayer(player))
		{
			player.teleport(location);
			player.playSound(player.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1f, 1f);
		}
	}
	
	public String GetName()
	{
		// The raw name keeps its & codes, and they are translated on every call rather than once
		// when the hub is created.
		return HexColors.Convert(ChatColor.translateAlternateColorCodes('&', name));
	}
}
