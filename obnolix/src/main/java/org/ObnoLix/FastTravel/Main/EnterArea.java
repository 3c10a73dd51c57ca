/*
 * Runs a repeating task, with no delay and a period of 10 ticks, that checks every online player
 * against every hub and every warp. A sneaking player inside a hub's radius gets that hub's menu.
 * Inside the configured warpRadius of a warp, a sneaking player gets the warp menu if the warp
 * allows return. Otherwise the player unlocks the warp on the first visit and hears a level-up
 * sound.
 */
package org.ObnoLix.FastTravel.Main;

import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class EnterArea 
{

	public static void Initialize()
	{
		new BukkitRunnable()
		{

			public void run() 
			{
				for(Player player : Bukkit.getOnlinePlayers())
				{
					for(Hub hub : Hub.hubs)
					{
						if(WithinRadius(hub.location, player.getLocation(), hub.radius))
						{
							if(player.isSneaking())
							{
								Menu.OpenHubMenu(player, hub);
							}
						}
					}
					

					
					for(Warp warp : Warp.warps)
					{
						// The radius comes from the plugin config on every pass, unlike hubs,
						// which each carry their own radius.
						if(WithinRadius(warp.location, player.getLocation(), Main.main.getConfig().getInt("warpRadius")))
						{
							if(player.isSneaking() && warp.canReturn)
							{
								Menu.OpenWarpMenu(player, warp);
							}
							else
							{
								// This branch also covers a sneaking player at a warp without
								// return, so standing there still unlocks it.
								if(!warp.IsPermitted(player.getUniqueId()))
								{
									warp.Permit(player.getUniqueId());
									player.sendMessage(TextYml.GetText("unlocked").replace("<WarpName>", warp.GetName()));
									player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1, 1.5f);
								}
							}
						}
					}

				}
				
			}
			
		}.runTaskTimer(Main.main, 0, 10);
	}
	
	/**
	 * Returns true when the straight-line distance is at most the radius and both worlds are
	 * equal. For example, points (0,64,0) and (3,64,4) are 5 apart, which passes with radius 5 but
	 * not with radius 4.
	 */
	static boolean WithinRadius(Location location, Location playerLocation, int radius)
	{

		// Calculate the distance From the two points in 3D space
		double distance  = Math.sqrt(
				Math.pow(location.getX()- playerLocation.getX(), 2) + 
				Math.pow(location.getY() - playerLocation.getY(), 2) + 
				Math.pow(location.getZ() - playerLocation.getZ(), 2)); 
				
		// If the distance is within the radius and both are in the same world return true
		if (distance <= radius && Objects.equals(location.getWorld(), playerLocation.getWorld()))
			return true;
		else
			return false;
	}
}
