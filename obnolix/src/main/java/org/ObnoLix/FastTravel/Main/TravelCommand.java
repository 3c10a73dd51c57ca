/*
 * Handles the /travel admin command, which only operator players may use. The first argument picks
 * an action on warps, hubs, their connections or player permissions. Each action calls a static
 * method on Warp or Hub that returns 0 on success or an error code. The reply comes from TextYml
 * with placeholders such as <WarpName> filled in; TranslateErrorCode turns codes into text, and
 * TranslateColor colours names that are echoed back. Every path returns true, so Bukkit never
 * shows its own usage message.
 */
package org.ObnoLix.FastTravel.Main;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class TravelCommand implements CommandExecutor {
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Only the travel label is served; any other label routed here is accepted without a
		// reply.
		if (!label.equalsIgnoreCase("travel")) { return true; }
		if (!(sender instanceof Player)) { sender.sendMessage("This is a player only command!"); return true; }
		Player player = (Player)sender;
		
		// Operator status is the only permission check here.
		if (!player.isOp()) {
			player.sendMessage(TextYml.GetText("noPermission"));
			return true;
		}
		
		if (args.length == 0) { player.sendMessage(TextYml.GetText("travelCommand")); return true; }
		
		if (args[0].equalsIgnoreCase("connect")) {
			if (args.length != 3) { player.sendMessage(TextYml.GetText("connectCommand")); return true; }
			// When args[1] is list, in any case, the call lists the connections of hub args[2]
			// instead of connecting a warp by that name.
			if (args[1].equalsIgnoreCase("list")) {
				if (Hub.FindHub(args[2]) == null) { 
					player.sendMessage(TextYml.GetText("hubNotFound").replace("<HubName>", TranslateColor(args[2])));
					return true; 
				}
				player.sendMessage(TextYml.GetText("connectionList").replace("<HubName>", TranslateColor(args[2])));
				int count = 0;
				for (String warp : Hub.Connections(args[2])) {
					player.sendMessage(warp);
					count++;
				}
				if (count == 0) { player.sendMessage(TextYml.GetText("notConnected")); }
				return true;
			}
			String warpName = args[1];
			String hubName = args[2];
			// The arguments come as warp then hub, but Hub.Connect and Hub.Disconnect take the hub
			// name first.
			int errorCode = Hub.Connect(hubName, warpName);
			if (errorCode == 0) {
				player.sendMessage(TextYml.GetText("connectSuccess").replace("<WarpName>", TranslateColor(warpName)).replace("<HubName>", TranslateColor(hubName)));
			} else {
				player.sendMessage(TextYml.GetText("connectUnsuccess").replace("<Error>", TranslateErrorCode(errorCode)).replace("<WarpName>", TranslateColor(warpName)).replace("<HubName>", TranslateColor(hubName)));
			}
			return true;
		} else if (args[0].equalsIgnoreCase("disconnect")) {
			if (args.length != 3) { player.sendMessage(TextYml.GetText("disconnectCommand")); return true; }
			String warpName = args[1];
			String hubName = args[2];
			int errorCode = Hub.Disconnect(hubName, warpName);
			if (errorCode == 0) {
				player.sendMessage(TextYml.GetText("disconnectSuccess").replace("<WarpName>", TranslateColor(warpName)).replace("<HubName>", TranslateColor(hubName)));
			} else {
				player.sendMessage(TextYml.GetText("disconnectUnsuccess").replace("<Error>", TranslateErrorCode(errorCode)).replace("<WarpName>", TranslateColor(warpName)).replace("<HubName>", TranslateColor(hubName)));
			}
			return true;
		} else if (args[0].equalsIgnoreCase("return")) {
			if (args.length != 3) { player.sendMessage(TextYml.GetText("returnCommand")); return true; }
			String warpName = args[1];
			// Boolean.parseBoolean gives true only for the word true in any case; any other word
			// sets the flag to false.
			boolean shouldReturn = Boolean.parseBoolean(args[2]);
			int errorCode = Warp.SetReturn(warpName, shouldReturn);
			if (errorCode == 0) {
				player.sendMessage(TextYml.GetText("returnSuccess").replace("<WarpName>", TranslateColor(warpName)).replace("<Value>", shouldReturn + ""));
			} else {
				player.sendMessage(TextYml.GetText("returnUnsuccess").replace("<Error>", TranslateErrorCode(errorCode)).replace("<WarpName>", TranslateColor(warpName)));
			}
			return true;
		} else if (args[0].equalsIgnoreCase("warp")) {
			if (args.length <= 1) { player.sendMessage(TextYml.GetText("warpCommand")); return true; }
			if (args[1].equalsIgnoreCase("create")) {
				if (args.length >= 3) {
					String description = "";
					// Words after the name form the description, each followed by a space: warp
					// create Spawn big plaza gives "big plaza ". With no extra words the
					// description is empty.
					for (int i = 3; i < args.length; i++) {
						description += args[i] + " ";
					}
					String warpName = args[2];
					// The item held in the main hand sets the warp's price
					ItemStack price = player.getInventory().getItemInMainHand();
					// An empty hand gives an AIR price, which the menu shows as free.
					int errorCode = Warp.CreateWarp(warpName, player.getLocation(), price.getType(), price.getAmount(), description);
					if (errorCode == 0) {
						// A price text of x0 AIR is swapped for the free text in the reply.
						player.sendMessage(TextYml.GetText("warpCreateSuccess").replace("<WarpName>", TranslateColor(warpName)).replace("<Price>", "x" + price.getAmount() + " " + price.getType().toString()).replace("x0 AIR", TextYml.GetText("free")));
					} else {
						player.sendMessage(TextYml.GetText("warpCreateUnsuccess").replace("<Error>", TranslateErrorCode(errorCode)).replace("<WarpName>", TranslateColor(warpName)).replace("<Price>", "x" + price.getAmount() + " " + price.getType().toString()).replace("x0 AIR", TextYml.GetText("free")));
					}
					return true;
				}
			} else if (args[1].equalsIgnoreCase("delete") && args.length == 3) {
				String warpName = args[2];
				int errorCode = Warp.DeleteWarp(warpName);
				if (errorCode == 0) {
					player.sendMessage(TextYml.GetText("warpDeleteSuccess").replace("<WarpName>", TranslateColor(warpName)));
				} else {
					player.sendMessage(TextYml.GetText("warpDeleteUnsuccess").replace("<Error>", TranslateErrorCode(errorCode)).replace("<WarpName>", TranslateColor(warpName)));
				}
				return true;
			} else if (args[1].equalsIgnoreCase("list")) {
				player.sendMessage(TextYml.GetText("warpList"));
				for (Warp warp : Warp.warps) {
					player.sendMessage(warp.GetName());
				}
				return true;
			} else if (args[1].equalsIgnoreCase("icon")) {
				// The icon form needs exactly a warp name and a flag after icon.
				if (args.length != 4) { player.sendMessage(TextYml.GetText("warpIconCommand")); return true; }
				boolean value = Boolean.parseBoolean(args[3]);
				String warpName = args[2];
				// The held item and the parsed flag go to Warp.SetIcon, and the reply reports the
				// flag as enabled or disabled.
				int errorCode = Warp.SetIcon(warpName, player.getInventory().getItemInMainHand(), value);
				if (errorCode == 0) {
					player.sendMessage(TextYml.GetText("iconSuccess").replace("<Value>", value ? "enabled" : "disabled"));
				} else {
					player.sendMessage(TextYml.GetText("iconUnsuccess").replace("<Error>", TranslateErrorCode(errorCode)).replace("<WarpName>", TranslateColor(warpName)));
				}
				return true;
			}
			// Warp subcommands that match no branch fall through to this usage text, for example
			// create with no name or delete without exactly one name.
			player.sendMessage(TextYml.GetText("warpCommand"));
			return true;
		} else if (args[0].equalsIgnoreCase("hub")) {
			if (args.length <= 1) { player.sendMessage(TextYml.GetText("hubCommand")); return true; }
			if (args[1].equalsIgnoreCase("create")) {
				// Creating a hub needs a name and a radius. Words from args[4] on form the
				// description in the same way as for warps.
				if (args.length >= 4) {
					String description = "";
					for (int i = 4; i < args.length; i++) {
						description += args[i] + " ";
					}
					String hubName = args[2];
					int errorCode = 0;
					int radius = 0;
					try {
						radius = Integer.parseInt(args[3]);
					} catch (NumberFormatException e) {
						// A radius that is not an integer is reported as code 8, and CreateHub is
						// not called.
						errorCode = 8;
					}
					if (errorCode == 0) {
						errorCode = Hub.CreateHub(hubName, player.getLocation(), radius, description);
					}
					if (errorCode == 0) {
						player.sendMessage(TextYml.GetText("hubCreateSuccess").replace("<HubName>", TranslateColor(hubName)));
					} else {
						// <Radius> is filled from the raw argument, so a bad value is echoed
						// exactly as typed.
						player.sendMessage(TextYml.GetText("hubCreateUnsuccess").replace("<Error>", TranslateErrorCode(errorCode)).replace("<HubName>", TranslateColor(hubName)).replace("<Radius>", args[3]));
					}
					return true;
				}
			} else if (args[1].equalsIgnoreCase("delete") && args.length == 3) {
				String hubName = args[2];
				int errorCode = Hub.DeleteHub(hubName);
				if (errorCode == 0) {
					player.sendMessage(TextYml.GetText("hubDeleteSuccess").replace("<HubName>", TranslateColor(hubName)));
				} else {
					player.sendMessage(TextYml.GetText("hubDeleteUnsuccess").replace("<Error>", TranslateErrorCode(errorCode)).replace("<HubName>", TranslateColor(hubName)));
				}
				return true;
			} else if (args[1].equalsIgnoreCase("list")) {
				player.sendMessage(TextYml.GetText("hubList"));
				for (Hub hub : Hub.hubs) {
					player.sendMessage(hub.GetName());
				}
				return true;
			} else if (args[1].equalsIgnoreCase("icon")) {
				// The same form as the warp icon command, but routed to Hub.SetIcon.
				if (args.length != 4) { player.sendMessage(TextYml.GetText("hubIconCommand")); return true; }
				boolean value = Boolean.parseBoolean(args[3]);
				String hubName = args[2];
				int errorCode = Hub.SetIcon(hubName, player.getInventory().getItemInMainHand(), value);
				if (errorCode == 0) {
					player.sendMessage(TextYml.GetText("iconSuccess").replace("<Value>", value ? "enabled" : "disabled"));
				} else {
					player.sendMessage(TextYml.GetText("iconUnsuccess").replace("<Error>", TranslateErrorCode(errorCode)).replace("<HubName>", TranslateColor(hubName)));
				}
				return true;
			}
			// Hub subcommands that match no branch fall through to this usage text in the same
			// way.
			player.sendMessage(TextYml.GetText("hubCommand"));
			return true;
		} else if (args[0].equalsIgnoreCase("permit")) {
			if (args.length != 3) { player.sendMessage(TextYml.GetText("permitCommand")); return true; }
			String warpName = args[2];
			int errorCode = 0;
			// The target must be online and found by name through Bukkit.getPlayer. Otherwise code
			// 6 is reported and Warp.Permit is skipped.
			Player target = Bukkit.getPlayer(args[1]);
			UUID uuid = null;
			if (target == null) {
				errorCode = 6;
			} else {
				uuid = Bukkit.getPlayer(args[1]).getUniqueId();
			}
			if (errorCode == 0) { errorCode = Warp.Permit(uuid, warpName); }
			if (errorCode == 0) {
				// The reply shows the permission state read back from Warp.IsPermitted after
				// Permit has run.
				player.sendMessage(TextYml.GetText("permitSuccess").replace("<Username>", target.getDisplayName()).replace("<WarpName>", TranslateColor(warpName)).replace("<Value>", Warp.IsPermitted(uuid, warpName) + ""));
			} else {
				player.sendMessage(TextYml.GetText("permitUnsuccess").replace("<Error>", TranslateErrorCode(errorCode)).replace("<WarpName>", TranslateColor(warpName)).replace("<Username>", args[1]));
			}
			return true;
		} else if (args[0].equalsIgnoreCase("teleport")) {
			if (args.length != 2) { player.sendMessage(TextYml.GetText("teleportCommand")); return true; }
			String warpName = args[1];
			// Sends the sender to the named warp, passing false as the third argument where the
			// menu passes true. Only a failure gets a reply here.
			int errorCode = Warp.WarpTo(player, warpName, false);
			if (errorCode != 0) {
				player.sendMessage(TextYml.GetText("warpUnsuccess").replace("<Error>", TranslateErrorCode(errorCode)).replace("<WarpName>", TranslateColor(warpName)));
			}
			return true;
		}
		
		// An unknown first argument gets no reply.
		return true;
	}
	
	/**
	 * Translates & colour codes and then hex colours in names the player typed, before they are
	 * echoed back.
	 */
	String TranslateColor(String msg) {
		return HexColors.Convert(ChatColor.translateAlternateColorCodes('&', msg));
	}
	
	/**
	 * Maps error codes to message text: those returned by Warp and Hub, plus 6 and 8, which
	 * onCommand sets itself. A code of 0 or any code not listed gives an empty string.
	 */
	String TranslateErrorCode(int code) {
		String error = "";
		switch(code) {
		case 1:
			error = TextYml.GetText("warpNotFound");
			break;
		case 2:
			error = TextYml.GetText("hubNotFound");
			break;
		case 3:
			error = TextYml.GetText("notConnected");
			break;
		case 4:
			error = TextYml.GetText("warpExists");
			break;
		case 5:
			error = TextYml.GetText("hubExists");
			break;
		case 6:
			error = TextYml.GetText("playerNotFound");
			break;
		case 7:
			error = TextYml.GetText("alreadyConnected");
			break;
		case 8:
			error = TextYml.GetText("invalidRadius");
			break;
		case 9:
			error = TextYml.GetText("noPermission");
			break;
		default:
			break;
		}
		return error;
	}

}
