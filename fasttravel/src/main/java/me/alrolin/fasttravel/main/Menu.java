package me.alrolin.fasttravel.main;

import java.util.ArrayList;
import java.util.HashMap;

import me.alrolin.fasttravel.ymlfiles.TextYml;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The menu class is used to detect which menu option a player is
 * choosing and to warp them to the chosen warp/hub.
 *
 */
public class Menu
{
    /** A stored menu option that stores info to warp or notify a warp or hub of menu choice. */
    static class MenuOption
    {
        /** The player that is opening the inventory. */
        Player player;

        /** The inventory gui that this option represents. */
        Inventory inventory;

        /** If the player is in a warp or hub inventory. Is true if in hub, false if warp. */
        boolean isHubMenu = true;

        /** The warp that the menu is from. */
        Warp fromWarp;

        /** The hub that the menu is from. */
        Hub fromHub;

        /** Stores warp option that correspond to slots in menu. */
        HashMap<Integer, Warp> warps = new HashMap<>();

        /** Stores menu option hub menu. */
        HashMap<Integer, Hub> hubs = new HashMap<>();

        /**
         * Creates a Menu Option that is from a warp.
         * @param p Player that is looking at the menu.
         * @param w The warp that is being looked at.
         */
        public MenuOption(Player p, Warp w)
        {
            // A warp menu lists hubs, so fromHub stays null and only fromWarp is read.
            this.isHubMenu = false;
            this.fromWarp = w;
            this.player = p;
        }

        /**
         * Creates a Menu Option that is from a hub.
         * @param p Player that is looking at the menu.
         * @param h The hub that is being looked at.
         */
        public MenuOption(Player p, Hub h)
        {
            // isHubMenu keeps its default of true; fromWarp stays null.
            this.player = p;
            this.fromHub = h;
        }
    }

    /** A list of all the menu options of an opened inventory. */
    static ArrayList<MenuOption> openedOptions = new ArrayList<>();

    /**
     * Opens a hub inventory to the player.
     * @param p The player to look at the menu.
     * @param hub The hub that the menu is based off of.
     */
    public static void openHubMenu(Player p, Hub hub)
    {
        //if the opened menu is not null
        if (getMenu(p) != null)
            //don't open one.
            return;
        //positive result:
        openMenu(new MenuOption(p, hub));
    }

    /**
     * Opens a warp inventory to the player.
     * @param p The player to look at the menu.
     * @param warp The warp that the menu is based off of.
     */
    public static void openWarpMenu(Player p, Warp warp)
    {
        //if the warp menu is not allowed or not null.
        if (!warp.canReturn || getMenu(p) != null)
            return;
        //open the menu
        openMenu(new MenuOption(p, warp));
    }

    /**
     * Opens a menu to the player through a {@link MenuOption}.
     * @param opt The menu that is interacted with.
     */
    static void openMenu(MenuOption opt)
    {
        //the number of options to be displayed
        int slots = 0;

        //if the option is a warp
        if (!opt.isHubMenu)
        {
            //loop through all the hubs connected to the warp
            for (Hub h : Hub.hubs)
            {
                //if the option's warp is connected to the hub
                if (h.connections.contains(opt.fromWarp))
                    //add to the number
                    slots++;
            }
        }
        else
            //the number of options is the number of warp connections
            slots = opt.fromHub.connections.size();
        //if there are no connections
        if (slots == 0)
            return;
        //round the inventory size up to a multiple of 9 (minecraft sizes must be divisible by 9)
        int size = (slots / 9) * 9 + (slots % 9 == 0 ? 0 : 9);

        //the inventory name
        String name;
        //if the player is interacting with a hub
        if (opt.isHubMenu)
            //set the name to warps
            name = TextYml.getText("warps");
        else
            //set the name to hubs
            name = TextYml.getText("hubs");

        //the inventory the warp/hub is displayed in
        Inventory inv = Bukkit.createInventory(null, size, name);
        //store the inventory the option is displayed in
        opt.inventory = inv;

        //if the inventory belongs to a hub
        if (opt.isHubMenu)
        {
            //set the display item slot
            int slot = ((slots / 9 < 1) && (slots % 2 != 1)) ? 5 : 4;
            //set which side the items will be displayed on
            int leftRight = slot == 5 ? -1 : 1;
            //set the amount of rows the options have gone down
            int levelModifier = 0;

            //loop through each warp
            for (Warp warp : opt.fromHub.connections)
            {
                // The stored icon is copied, so the name and lore set below never change the
                // warp's own enabled item.
                ItemStack display = new ItemStack(Material.GREEN_STAINED_GLASS_PANE);
                if (warp.enabled != null)
                    display = new ItemStack(warp.enabled);
                // When the item has no meta, the cost and unlock checks are skipped and canWarp
                // stays true, so the slot is still mapped to the warp.
                ItemMeta meta = display.getItemMeta();
                boolean canWarp = true;
                if (meta != null)
                {
                    //set the item display name to the warp name
                    meta.setDisplayName(warp.getName());

                    //set the name of the warp cost
                    String costName = warp.price.toString();
                    //if the config.yml is set to exactPrice
                    if (FastTravelPlugin.getPlugin().getConfig().getBoolean("exactPrice") &&
                            warp.exactPrice.hasItemMeta() &&
                            warp.exactPrice.getItemMeta().hasDisplayName())
                        //set the costName to the display name of the exact price item
                        costName = warp.exactPrice.getItemMeta().getDisplayName();

                    //the item description
                    ArrayList<String> lore = new ArrayList<>();
                    //add the warp description.
                    if (!warp.description.isEmpty())
                        lore.add(ChatColor.translateAlternateColorCodes('&', warp.description));
                    //if the warp has no cost
                    if (warp.price == Material.AIR)
                        //add 'free' to the lore
                        lore.add(TextYml.getText("free"));
                    else
                        //show the player's cost
                        lore.add(TextYml.getText("price").replace("<Amount>", warp.getCost(opt.player) + "").
                                replace("<Type>", costName));

                    //if the player cannot afford it
                    if (!warp.canPurchase(opt.player))
                    {
                        //get the disabled warp if it exists else a red pane.
                        if (warp.disabled != null)
                        {
                            // The disabled copy replaces display after meta was taken from the
                            // enabled item, so the name and lore set here carry over when meta is
                            // stored further down. lore.size() - 1 is always the price or free
                            // line added just above.
                            display = new ItemStack(warp.disabled);
                        }
                        else
                            display.setType(Material.RED_STAINED_GLASS_PANE);
                        //replace the last line with 'you cannot afford it. you need x more to afford it'.
                        lore.set(lore.size() - 1, ChatColor.RED + lore.get(lore.size() - 1) + " "
                                + TextYml.getText("missingCost").replace("<Amount>", warp.costMissing(opt.player) + ""));
                        // Leaving the slot out of opt.warps makes a click on it play the denial
                        // sound in menuInteracted.
                        canWarp = false;
                    }
                    //if the player does not have permission to warp to this warp
                    if (!warp.isPermitted(opt.player.getUniqueId()))
                    {
                        //split the unlock message by '/'
                        for (String s : TextYml.getText("unlockNeeded").split("/"))
                            //add them to the lore
                            lore.add(s);
                        //change the block to disabled
                        if (warp.disabled != null)
                        {
                            // Locked warps are denied even when affordable; when both checks
                            // apply, the unlock text follows the red price line.
                            display = new ItemStack(warp.disabled);
                        }
                        else
                            display.setType(Material.RED_STAINED_GLASS_PANE);
                        //player cannot warp
                        canWarp = false;
                    }
                    //set the meta lore
                    meta.setLore(lore);
                    //store the meta in the item
                    display.setItemMeta(meta);
                }

                //set the slot in the inventory
                inv.setItem(slot, display);
                //if the player can access the warp
                if (canWarp)
                    //put the slot in the warp map
                    opt.warps.put(slot, warp);

                //set the new slot where the item will be.
                slot = 4 + leftRight + levelModifier;
                // Items spread out from the centre slot 4, the offset running +1, -1, +2, -2 and
                // so on; leftRight only grows while negative, then flips sign. A full row fills 4,
                // 5, 3, 6, 2, 7, 1, 8, 0, after which leftRight reaches 5 and the next item starts
                // one row (9 slots) lower. With fewer than 9 warps and an even count the start is
                // 5 with leftRight -1, so 2 warps land in 5 and 3 and leave the centre empty,
                // while 3 warps land in 4, 5 and 3. With 10 warps the tenth, alone on the second
                // row, goes to 13.
                if (leftRight < 0) //if the leftRight number is negative,
                    leftRight--;
                //set the number by 1 more
                if (leftRight > 4) //if the leftRight number reaches 5 (the limit)
                {
                    //reset the number (there are more options, so new row)
                    //change slot + 9 (new row)
                    levelModifier += 9;
                    //refigure the slot number with the 9 added.
                    slot = ((slots / (9 + levelModifier)) < 1) && ((slots - levelModifier) % 2 != 1) ? 5 + levelModifier : 4 + levelModifier;
                    //reassign the inverter.
                    leftRight = slot == 5 + levelModifier ? -1 : 1;
                }
                else
                    leftRight *= -1;
            }
        }
        else
        {
            //an even number of options that fits one row starts left of the middle, else in the middle.
            int slot = (slots / 9 < 1) && (slots % 2 == 0) ? 3 : 4;
            //if the slot should increase. 1 or -1
            int leftRight = slot == 3 ? 1 : -1;
            //if the slot should be change.
            int levelModifier = 0;

            //the array of connected hubs.
            ArrayList<Hub> conns = new ArrayList<>();

            //loop through the hubs to find all the hub options
            for (Hub h : Hub.hubs)
            {
                //if the hub is connected to the warp
                if (h.connections.contains(opt.fromWarp))
                    conns.add(h);
            }

            //iterate through all the connections
            for (Hub h : conns)
            {
                //create the item to represent the hub
                ItemStack display = new ItemStack(Material.GREEN_STAINED_GLASS_PANE);
                // Copied as in the hub branch. Every hub option uses the price, stock and unlock
                // state of the warp the menu was opened from, so all options are enabled or
                // disabled together.
                if (h.enabled != null)
                    display = new ItemStack(h.enabled);
                //get the item meta
                ItemMeta meta = display.getItemMeta();
                //set the name to the hub's name
                meta.setDisplayName(h.getName());

                //get the name of the warp's price type
                String costName = opt.fromWarp.price.toString();
                // The price shown is the origin warp's, because warpBack charges that warp's price
                // whatever hub is picked.
                if (FastTravelPlugin.getPlugin().getConfig().getBoolean("exactPrice") &&
                        opt.fromWarp.exactPrice.hasItemMeta() &&
                        opt.fromWarp.exactPrice.getItemMeta().hasDisplayName())
                    costName = opt.fromWarp.exactPrice.getItemMeta().getDisplayName();

                //the lore to be displayed on the icon
                ArrayList<String> lore = new ArrayList<>();
                //if there is a description
                if (!h.description.isEmpty())
                    lore.add(ChatColor.translateAlternateColorCodes('&', h.description));
                //if the warp that this hub is based off of does not require cost
                if (opt.fromWarp.price == Material.AIR)
                    //add free
                    lore.add(TextYml.getText("free").toUpperCase());
                else
                    //get the cost
                    lore.add(TextYml.getText("price").replace("<Amount>", opt.fromWarp.getCost(opt.player) + "").
                        replace("<Type>", costName));

                //create a variable to check if a player can use the hub
                boolean canHub = true;

                //if the player cannot purchase this option
                if (!opt.fromWarp.canPurchase(opt.player))
                {
                    //use the disabled icon if icon option is used, else, a red pane
                    if (h.disabled != null)
                    {
                        // As in the hub branch, the disabled copy receives the meta built from the
                        // enabled item.
                        display = new ItemStack(h.disabled);
                    }
                    else
                        display.setType(Material.RED_STAINED_GLASS_PANE);
                    //inform the player
                    lore.set(lore.size() - 1, ChatColor.RED + lore.get(lore.size() - 1) + " "
                            + TextYml.getText("missingCost").replace("<Amount>", opt.fromWarp.costMissing(opt.player) + ""));
                    //prevent the player access
                    canHub = false;
                }
                //if the player hasn't unlocked the warp
                if (!opt.fromWarp.isPermitted(opt.player.getUniqueId()))
                {
                    //tell the player to unlock it
                    lore.add(TextYml.getText("unlockNeeded"));
                    //set the block to the disabled one
                    if (h.disabled != null)
                    {
                        // Returning to a hub requires the player to have unlocked the warp they
                        // are standing in.
                        display = new ItemStack(h.disabled);
                    }
                    else
                        display.setType(Material.RED_STAINED_GLASS_PANE);

                    //deny the player access
                    canHub = false;
                }

                //store the lore to the meta
                meta.setLore(lore);
                //store the meta to the icon
                display.setItemMeta(meta);
                //place the icon in the inventory
                inv.setItem(slot, display);
                //if the player can access it
                if (canHub)
                    //put the slot number in the map
                    opt.hubs.put(slot, h);
                //iterate the slot number
                slot = 4 + leftRight + levelModifier;
                // The offset alternates sides and grows by one after each right step, giving 4, 3, 5,
                // 2, 6, 1, 7, 0, 8, or 3, 5, 2, 6, 1, 7, 0, 8 for an even count that fits one row.
                //verify that the items are within 9 slots a row
                if (leftRight >= 0 && ++leftRight > 4)
                {
                    //reset the variable, so the next row starts in its middle
                    leftRight = 0;
                    //set the rows down by 9 (next row)
                    levelModifier += 9;
                }
                else
                    leftRight *= -1;
            }
        }
        //add the option to the existing array
        openedOptions.add(opt);
        //open the inventory to the player
        opt.player.openInventory(opt.inventory);
    }

    /**
     * Runs through both the hub and warp menu. If the player is not in either, the method won't run.
     * If it is in one, the method will warp the player to the desired location.
     * @param p The player that is in the inventory.
     * @param slot The slot that the player has selected.
     */
    public static void menuInteracted(Player p, int slot)
    {
        //returns the option
        MenuOption menu = getMenu(p);
        //if the inventory is not within the map,
        if (menu == null)
            return;

        //if the menu is a warp menu
        if (!menu.isHubMenu)
        {
            //if the selected option is not within the hub list
            if (!menu.hubs.containsKey(slot))
            {
                //play a denial sound
                p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 1, 2);
                //exit the method
                return;
            }
            //call the warp back method, passing in the player and the warp's original warp.
            menu.hubs.get(slot).warpBack(p, menu.fromWarp);
            //exit the menu
            p.closeInventory();
        }
        else
        {
            // Only slots mapped at open time, when the player could pay and had unlocked the warp,
            // lead anywhere; empty slots and denied items play the bass note.
            if (!menu.warps.containsKey(slot))
            {
                p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 1, 2);
                return;
            }
            // chargePlayer checks the price again, so if the player spent the items since the menu
            // opened nothing happens, yet the inventory still closes. Permission is not checked
            // again here.
            menu.warps.get(slot).warpTo(p, true);
            // Closing fires InventoryCloseEvent, whose listener calls menuClosed and drops this
            // option, which lets the next sneak open a menu again.
            p.closeInventory();
        }
    }

    /** If an inventory is closed, get the stored menu and delete the menu. */
    public static void menuClosed(Inventory i)
    {
        //if the inventory seen is not a menu option
        MenuOption option = getMenu(i);
        // Inventories not opened through openMenu are ignored.
        if (option == null)
            return;

        //remove that option
        openedOptions.remove(option);
    }

    /** @return If the inventory is a menu option. */
    public static boolean isMenu(Inventory inv)
    {
        if (getMenu(inv) != null)
            return true;
        return false;
    }

    /** @return The stored menu of the player, or null iff nonexistent. */
    static MenuOption getMenu(Player p)
    {
        //load all potential items
        for (MenuOption o : openedOptions)
        {
            //if the menu belongs to the player
            if (o.player.equals(p))
                //return that menu
                return o;
        }
        // openHubMenu and openWarpMenu treat a non-null result as a menu already open, so they
        // open no second menu for a player while one is tracked.
        return null;
    }

    /** @return The stored menu with inventory 'find'. */
    static MenuOption getMenu(Inventory find)
    {
        //loop through menu options
        for (MenuOption o : openedOptions)
        {
            //if the stored inventory is the one passed in
            if (o.inventory.equals(find))
                return o;
        }
        // Both the click and the close listener use this lookup to decide whether an event belongs
        // to a plugin menu.
        return null;
    }
}
