package me.alrolin.fasttravel.main;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * This class creates a Hub. A Hub contains an ArrayList of Warps.
 * Through the hub menu, players can teleport to the Warp of their choice.
 * Players can sneak near a hub to open the menu.
 *
 */
public class Hub
{
    /** List of all the hubs that have been created. */
    public static ArrayList<Hub> hubs = new ArrayList<>();

    /** The name (also title) of the hub. */
    public String name;

    /** The description of the hub. */
    public String description;

    /** The location that the plugin uses to check proximity or to warp in. */
    public Location location;

    /** The icon used on the menu that enables a hub for a player. */
    public ItemStack enabled = null;

    /** The disabled version of enabled. */
    public ItemStack disabled = null;

    /** The radius to check how far away the player is from this hub. */
    public int radius;

    /** The list of warps that are connected to this hub. */
    public ArrayList<Warp> connections = new ArrayList<>();

    /**
     * Creates a hub with name {@param name}, location {@param location}, and radius {@param radius}.
     * @param name The name (also the title) of the hub menu.
     * @param location The location that is used to detect location.
     * @param radius The radius that detects if a player should be able to interact with the menu.
     * @param description The description of the hub.
     */
    public Hub(String name, Location location, int radius, String description)
    {
        // The name is kept with its raw & codes; getName translates them on each call, and lookups
        // through findHub strip colour and ignore case.
        this.name = name;
        this.location = location;
        this.radius = radius;
        this.description = description;
    }

    /**
     * Returns an array of the Warp names connected to a hub.
     * @param hub The hub to check Warps for.
     * @return An array of the Warp names, or an empty array if the hub does not exist.
     */
    public static String[] connections(String hub)
    {
        // Names come out in connection order, the same order the hub menu lays its items out in.
        Hub h = findHub(hub);
        if (h == null)
            return new String[0];
        String[] connections = new String[h.connections.size()];
        for (int i = 0; i < connections.length; i++)
            connections[i] = h.connections.get(i).getName();
        return connections;
    }

    /**
     * Connect a warp to a hub.
     * @param hub The hub that the warp should be attached to.
     * @param warp The warp {@param hub} should connect to.
     * @return Return whether the connection was successful.
     * If 1 then the warp does not exist, if 2 then the hub does not exist,
     * if 7 then they are already connected, if 0 then it is successful.
     */
    public static int connect(String hub, String warp)
    {
        // The hub is checked before the warp, so when both are missing the result is 2.
        // Connections hold Warp objects and contains compares them by identity, since Warp does
        // not override equals.
        Hub h = findHub(hub);
        if (h == null)
            return 2;
        Warp w = Warp.findWarp(warp);
        if (w == null)
            return 1;
        if (h.connections.contains(w))
            return 7;
        h.connections.add(w);
        return 0;
    }

    /**
     * Removes a warp connection from a hub.
     * @param hub The hub the warp should be removed from.
     * @param warp The warp that should be removed.
     * @return Returns 2 if the hub does not exist, 1 if the warp does not exist,
     * 3 if they are not connected and 0 if successful.
     */
    public static int disconnect(String hub, String warp)
    {
        // Same order as connect: 2 for a missing hub wins over 1 for a missing warp.
        Hub h = findHub(hub);
        if (h == null)
            return 2;
        Warp w = Warp.findWarp(warp);
        if (w == null)
            return 1;
        if (!h.connections.contains(w))
            return 3;
        h.connections.remove(w);
        return 0;
    }

    /**
     * Create a hub.
     * @param hub The name, also the title of the hub.
     * @param location The location of the hub.
     * @param radius The cast radius of the location.
     * @param description The description of the hub. ( color/ampersand supported )
     * @return 0 if created, else 5 if the hub already exists.
     */
    public static int createHub(String hub, Location location, int radius, String description)
    {
        // Names that differ only by case or colour codes count as the same hub, so "&aSpawn"
        // blocks "spawn" with 5.
        Hub h = findHub(hub);
        if (h != null)
            return 5;

        hubs.add(new Hub(hub, location, radius, description));
        return 0;
    }

    /**
     * Deletes a hub.
     * @param hub The hub to delete.
     * @return No error if successful else an error number greater than 0.
     */
    public static int deleteHub(String hub)
    {
        // The connected warps stay in Warp.warps; only this hub's list of them goes away with it.
        Hub h = findHub(hub);
        if (h == null)
            return 2;

        hubs.remove(h);
        return 0;
    }

    /**
     * Sets the icon of the hub.
     * @param hub The hub to edit.
     * @param icon The icon to set to.
     * @param enabled Should the icon be the enabled or disabled version? True is enabled. False is disabled.
     * @return A nonzero error code iff hub does not exist.
     */
    public static int setIcon(String hub, ItemStack icon, boolean enabled)
    {
        // A missing hub gives 2, as in connect and deleteHub. Passing a null icon brings back the
        // default green or red pane in the menu.
        Hub h = findHub(hub);
        if (h == null)
            return 2;

        if (enabled)
        {
            h.enabled = icon;
        }
        else
        {
            h.disabled = icon;
        }
        return 0;
    }

    /**
     * Finds a hub by its name.
     * @param hub The name of the hub that is being searched for.
     * @return The hub found or null if it does not exist.
     */
    public static Hub findHub(String hub)
    {
        //translate possible alternate color codes
        hub = ChatColor.translateAlternateColorCodes('&', hub).toUpperCase();

        //loop through the hubs
        for (Hub h : hubs)
        {
            //check if the names match
            if (ChatColor.stripColor(h.getName().toUpperCase()).equalsIgnoreCase(ChatColor.stripColor(hub)))
                return h;
        }
        //if non-existent, return null.
        return null;
    }

    /**
     * Charges the player for the warp they came from and teleports them to this hub.
     * @param p The player to teleport.
     * @param from The warp whose price is charged.
     */
    public void warpBack(Player p, Warp from)
    {
        // The price charged is that of the warp the player is leaving, not anything on the hub;
        // the teleport and sound happen only when the charge succeeds.
        if (from.chargePlayer(p))
        {
            p.teleport(location);
            p.playSound(p.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1, 1);
        }
    }

    /**
     * Gets the name of the hub; also the title.
     * @return The name of the hub (formatted color).
     */
    public String getName()
    {
        return ChatColor.translateAlternateColorCodes('&', name);
    }
}
