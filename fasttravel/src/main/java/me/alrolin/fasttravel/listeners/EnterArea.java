package me.alrolin.fasttravel.listeners;

import java.util.Objects;

import me.alrolin.fasttravel.main.FastTravelPlugin;
import me.alrolin.fasttravel.main.Hub;
import me.alrolin.fasttravel.main.Menu;
import me.alrolin.fasttravel.main.Warp;
import me.alrolin.fasttravel.utils.ToolbarMessage;
import me.alrolin.fasttravel.ymlfiles.TextYml;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * This class has one public method is used to detect when a player enters a warp
 * or hub radius.
 *
 */
public class EnterArea
{
    /**
     * Creates a loop to frequently check if a player
     * has entered a warp or hub.
     */
    public static void initialize()
    {
        // Runs on the main server thread every 10 ticks, half a second at the normal 20 ticks per
        // second. A player who keeps sneaking near a hub calls openHubMenu on every pass, but it
        // returns while that player already has a tracked menu.
        new BukkitRunnable()
        {
            public void run()
            {
                //check every player on the server
                for (Player p : Bukkit.getOnlinePlayers())
                {
                    //loop through the hub ArrayList.
                    for (Hub hub : Hub.hubs)
                    {
                        //if the hub is within the player's interact radius and the player is sneaking
                        if (withinRadius(hub.location, p.getLocation(), hub.radius) && p.isSneaking())
                        {
                            //open the hub menu
                            Menu.openHubMenu(p, hub);
                        }
                    }

                    //loop through warps
                    for (Warp warp : Warp.warps)
                    {
                        //if the player is within the warp interact radius
                        if (withinRadius(warp.location, p.getLocation(), FastTravelPlugin.getPlugin().getConfig().getInt("warpRadius")))
                        {

                            //if the player is sneaking and the warp is a hybrid
                            if (p.isSneaking() && warp.canReturn)
                            {
                                //open that menu
                                Menu.openWarpMenu(p, warp);
                                // This skips the unlock step for this warp on this pass, so a
                                // player who sneaks into a hybrid warp only unlocks it on a pass
                                // where they are not sneaking. permit toggles, which is why it is
                                // guarded by the isPermitted check below.
                                continue;
                            }

                            //if the warp is not unlocked
                            if (!warp.isPermitted(p.getUniqueId()))
                            {
                                //unlock it
                                warp.permit(p.getUniqueId());
                                //send the player a message
                                ToolbarMessage.send(p, TextYml.getText("unlocked").replace("<WarpName>", warp.getName()));
                                //play a sound
                                p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1, 1.5f);
                            }
                        }
                    }
                }
            }
        }.runTaskTimer(FastTravelPlugin.getPlugin(), 0, 10); //set the task to run every 10 ticks
    }

    /**
     * Checks if one location is within a radius of another in the same world.
     * @param checkLoc The location to which other should be close.
     * @param other The other location.
     * @param radius The radius to check if the other location is within.
     * @return If other is within checkLoc's radius and in its world.
     */
    static boolean withinRadius(Location checkLoc, Location other, int radius)
    {
        // Straight-line distance over x, y and z; offsets of 3, 4 and 0 give 5, which counts as
        // inside a radius of 5.
        double distance = Math.sqrt(Math.pow(checkLoc.getX() - other.getX(), 2)
                + Math.pow(checkLoc.getY() - other.getY(), 2)
                + Math.pow(checkLoc.getZ() - other.getZ(), 2));
        if (distance <= radius && Objects.equals(checkLoc.getWorld(), other.getWorld()))
            return true;
        else
            return false;
    }
}
