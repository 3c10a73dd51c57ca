/*
 * Builds chest-style selection menus for fast travel and turns clicks in them into travel. Opened
 * from a hub, a menu lists the warps that hub connects to. Opened from a warp, it lists every hub
 * whose connections contain that warp. Each open menu is kept as a MenuOption in openedOptions: it
 * is found by player when opening or clicking, and by inventory when MenuClosed drops it. Only
 * entries the player can both afford and is permitted to use are stored against their slot, so
 * only those slots respond to clicks.
 */
package org.ObnoLix.FastTravel.Main;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Menu {
	
	/**
	 * State of one open menu: its viewer, inventory and origin. isHubMenu decides which origin
	 * field is set and which slot map is filled: warps for menus opened from a hub, hubs for menus
	 * opened from a warp.
	 */
	static class MenuOption {
		Player player;
		Inventory inventory;
		boolean isHubMenu = true;
		Warp fromWarp;
		Hub fromHub;
		HashMap<Integer, Warp> warps = new HashMap<Integer, Warp>();
		HashMap<Integer, Hub> hubs = new HashMap<Integer, Hub>();
		public MenuOption(Player player, Hub fromHub) {
			this.player = player;
			this.fromHub = fromHub;
		}
		public MenuOption(Player player, Warp fromWarp) {
			isHubMenu = false;
			this.fromWarp = fromWarp;
			this.player = player;
		}
	}

	/**
	 * Menus currently open. Through OpenHubMenu and OpenWarpMenu a player gets at most one, since
	 * both refuse while GetMenu finds an entry.
	 */
	static ArrayList<MenuOption> openedOptions = new ArrayList<MenuOption>();
	
	public static void OpenHubMenu(Player player, Hub fromHub) {
		if (GetMenu(player) != null) { return; }
		
		OpenMenu(new MenuOption(player, fromHub));
	}
	
	public static void OpenWarpMenu(Player player, Warp fromWarp) {
		// A warp whose canReturn is false gets no menu at all.
		if (!fromWarp.canReturn || GetMenu(player) != null) { return; }
		
		OpenMenu(new MenuOption(player, fromWarp));
	}
	
	/**
	 * Counts the entries, sizes and fills the inventory, then registers the option and opens it.
	 * With zero entries it returns before registering, so nothing is left in openedOptions.
	 */
	static void OpenMenu(MenuOption option) {
		int optionCount = 0;
		if (!option.isHubMenu) {
			for (Hub hub : Hub.hubs) {
				if (hub.connections.contains(option.fromWarp)) {
					optionCount++;
				}
			}
		} else {
			optionCount = option.fromHub.connections.size();
		} 
		if (optionCount == 0) { return; }
		// Rounds up to whole rows of 9: 3 entries give 9 slots, 9 give 9, and 10 give 18.
		int inventorySize = (optionCount/9) * 9 + (optionCount % 9 == 0 ? 0 : 9);
		String name = option.isHubMenu ? TextYml.GetText("warps") : TextYml.GetText("hubs");
		Inventory inventory = Bukkit.createInventory(null, inventorySize, name);
		option.inventory = inventory;
		
		if (option.isHubMenu) {
			// Slots spread outward from the centre of each row
			int slotIndex = (optionCount / 9) < 1 && optionCount % 2 != 1 ? 5 : 4;
			int direction = slotIndex == 5 ? -1 : 1;
			int rowOffset = 0;
			for (Warp warp : option.fromHub.connections) {
				ItemStack item = new ItemStack(Material.GREEN_STAINED_GLASS_PANE);
				if (warp.enabled != null) { item = new ItemStack(warp.enabled); }
				
				// The meta is read from the first item but set at the end on whichever item is
				// current, so the name and lore survive a swap to the disabled icon.
				ItemMeta meta = item.getItemMeta();
				meta.setDisplayName(warp.GetName());
				ArrayList<String> lore = new ArrayList<String>();
				if (!warp.description.isEmpty()) {
					lore.add(HexColors.Convert(ChatColor.translateAlternateColorCodes('&', warp.description)));
				}
				
				if (warp.price.isAir()) {
					lore.add(TextYml.GetText("free"));
				} else {
					lore.add(TextYml.GetText("price").replace("<Amount>", warp.GetCost(option.player) +"").replace("<Type>", warp.price.toString()));
				}
				
				boolean available = true;
				if (!warp.CanPurchase(option.player)) {
					if (warp.disabled != null) { item = new ItemStack(warp.disabled); }
					else { item.setType(Material.RED_STAINED_GLASS_PANE); }
					// The price line is the last lore line at this point; it is turned red and
					// gets the missing amount appended.
					lore.set(lore.size() - 1, ChatColor.RED + lore.get(lore.size() - 1) + " " + TextYml.GetText("missingCost").replace("<Amount>", warp.CostMissing(option.player) + ""));
					available = false;
				}
				if (!warp.IsPermitted(option.player.getUniqueId())) {
					lore.add(TextYml.GetText("unlockNeeded"));
					if (warp.disabled != null) { item = new ItemStack(warp.disabled); }
					else { item.setType(Material.RED_STAINED_GLASS_PANE); }
					available = false;
				}
				
				meta.setLore(lore);
				item.setItemMeta(meta);
				
				inventory.setItem(slotIndex, item);
				// Only available warps get a slot entry, so a click on a red or disabled one is
				// treated like a click on an empty slot.
				if (available) { option.warps.put(slotIndex, warp); }
					
				// Negative steps grow by one before flipping, so the offset runs +1, -1, +2, -2
				// and so on. Once it passes 4 the row is full, and the next row's start is picked
				// by the same even or odd rule.
				slotIndex = 4 + direction + rowOffset;
				if (direction < 0) { direction--; }
				if (direction > 4) {
					rowOffset += 9;
					slotIndex = (optionCount / (9 + rowOffset)) < 1 && (optionCount - rowOffset) % 2 != 1 ? 5 + rowOffset: 4 + rowOffset;
					direction = slotIndex == 5 + rowOffset ? -1 : 1;
				} else {
					direction *= -1;
				}
			}
		} else {
			// An even count that fits in one row starts at slot 3, so the centre slot 4 stays empty.
			int slotIndex = (optionCount / 9) < 1 && optionCount % 2 == 0 ? 3 : 4;
			int direction = slotIndex == 3 ? 1 : -1;
			int rowOffset = 0;
			ArrayList<Hub> hubs = new ArrayList<Hub>();
			for (Hub hub : Hub.hubs) {
				if (hub.connections.contains(option.fromWarp)) {
					hubs.add(hub);
				}
			}
			for (Hub hub : hubs) {
				ItemStack item = new ItemStack(Material.GREEN_STAINED_GLASS_PANE);
				if (hub.enabled != null) { item = new ItemStack(hub.enabled); }
				
				ItemMeta meta = item.getItemMeta();
				meta.setDisplayName(hub.GetName());
				ArrayList<String> lore = new ArrayList<String>();
				if (!hub.description.isEmpty()) {
					lore.add(HexColors.Convert(ChatColor.translateAlternateColorCodes('&', hub.description)));
				}
				
				// Every hub in this menu shows the origin warp's price, and affordability and
				// permission are checked against fromWarp rather than the hub.
				if (option.fromWarp.price.isAir()) {
					lore.add(TextYml.GetText("free").toUpperCase());
				} else {
					lore.add("x" + option.fromWarp.GetCost(option.player) + " " + option.fromWarp.price.toString());
				}
				
				boolean available = true;
				if (!option.fromWarp.CanPurchase(option.player)) {
					if (hub.disabled != null) { item = new ItemStack(hub.disabled); }
					else { item.setType(Material.RED_STAINED_GLASS_PANE); }
					lore.set(lore.size() - 1, ChatColor.RED + lore.get(lore.size() - 1) + " " + TextYml.GetText("missingCost").replace("<Amount>", option.fromWarp.CostMissing(option.player) + ""));
					available = false;
				}
				if (!option.fromWarp.IsPermitted(option.player.getUniqueId())) {
					lore.add(TextYml.GetText("unlockNeeded"));
					if (hub.disabled != null) { item = new ItemStack(hub.disabled); }
					else { item.setType(Material.RED_STAINED_GLASS_PANE); }
					available = false;
				}
				
				meta.setLore(lore);
				item.setItemMeta(meta);
				
				inventory.setItem(slotIndex, item);
				if (available) { option.hubs.put(slotIndex, hub); }
					
				// The offset alternates sides and grows by one after each right step, giving 4, 3, 5,
				// 2, 6, 1, 7, 0, 8, or 3, 5, 2, 6, 1, 7, 0, 8. A full row goes on at the next row's centre.
				slotIndex = 4 + direction + rowOffset;
				if (direction >= 0 && ++direction > 4) {
					direction = 0;
					rowOffset += 9;
				} else {
					direction *= -1;
				}
			}
		}
		
		openedOptions.add(option);
		option.player.openInventory(option.inventory);
	}
	
	/**
	 * A slot with no stored entry, empty or unavailable, plays a bass note and leaves the menu
	 * open. A stored entry starts travel and closes the inventory. Players with no open menu are
	 * ignored.
	 */
	public static void MenuInteracted(Player player, int slot) {
		MenuOption option = GetMenu(player);
		if (option == null) { return; }
		if (!option.isHubMenu) {
			if (!option.hubs.containsKey(slot)) { player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 1f, 2f); return; }
			option.hubs.get(slot).WarpBack(player, option.fromWarp);
			player.closeInventory();
		} else {
			if (!option.warps.containsKey(slot)) { player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 1f, 2f); return; }
			option.warps.get(slot).WarpTo(player, true);
			player.closeInventory();
		}
	}
	
	public static void MenuClosed(Inventory inventory) {
		MenuOption option = GetMenu(inventory);
		if (option == null) { return; }
		openedOptions.remove(option);
	}
	
	public static boolean IsMenu(Inventory inventory) {
		if (GetMenu(inventory) != null) { return true; }
		return false;
	}

	/**
	 * Linear search that returns the first match, or null when the player has no open menu.
	 */
	static MenuOption GetMenu(Player player) {
		for (MenuOption o : openedOptions) {
			if (o.player.equals(player)) { return o; }
		}
		return null;
	}
	
	static MenuOption GetMenu(Inventory inventory) {
		for (MenuOption o : openedOptions) {
			if (o.inventory.equals(inventory)) { return o; }
		}
		return null;
	}
}
