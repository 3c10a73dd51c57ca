/*
 * Handles the /travel admin command. It checks that the sender is a player who is an operator or
 * holds fasttravel.admin, then branches on the first argument into subcommands that manage warps,
 * hubs, their connections, icons, return flags and player permits. Each subcommand calls a static
 * method on Warp or Hub that returns an integer code, where 0 means success. Nonzero codes go
 * through translateErrorCode to get message text from TextYml, and names pass through
 * translateColor before filling placeholders such as <WarpName>. Every path returns true.
 */
package me.alrolin.fasttravel.commands;

import java.util.UUID;

import me.alrolin.fasttravel.main.Hub;
import me.alrolin.fasttravel.main.Warp;
import me.alrolin.fasttravel.ymlfiles.TextYml;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class TravelCommand implements CommandExecutor{
	
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Only the label travel is handled; any other label reaching this executor skips to the
		// final return with no message sent.
		if (label.equalsIgnoreCase("travel")) {
			// Console senders are rejected up front because the subcommands use the player's
			// location, held item or player messaging.
			if (!(sender instanceof Player)) {
				sender.sendMessage("This is a player only command!");
				return true;
			}
			
			Player player = (Player) sender;
			
			//only ops or holders of fasttravel.admin may use this command
			if (!(player.isOp() || player.hasPermission("fasttravel.admin"))) {
				player.sendMessage(TextYml.getText("noPermission"));
				return true;
			}
			
			//if no extra command has been inputted use this
			if (args.length == 0) {
				player.sendMessage(TextYml.getText("travelCommand"));
				return true;
			}
	
			//command /travel connect
			if (args[0].equalsIgnoreCase("connect")) {
				// Needs exactly three arguments, read as either connect list <hub> or connect
				// <warp> <hub>. Because the list check comes first, a warp literally named list
				// cannot be connected with this syntax.
				if (args.length == 3) {
					if (args[1].equalsIgnoreCase("list")) {
						// An unknown hub gets hubNotFound here rather than a header followed by an
						// empty list.
						if (Hub.findHub(args[2]) == null) {
							player.sendMessage(TextYml.getText("hubNotFound").replace("<HubName>", translateColor(args[2])));
							return true;
						}
						player.sendMessage(TextYml.getText("connectionList").replace("<HubName>", translateColor(args[2])));
						// The counter only records whether any connection line was sent; if it
						// stays 0, notConnected follows the header.
						int i = 0;
						for (String s : Hub.connections(args[2])) {
							player.sendMessage(s);
							i++;
						}
						if (i == 0) player.sendMessage(TextYml.getText("notConnected"));
					}
					else {
						String warpName = args[1];
						String hubName = args[2];
						// Hub.connect takes the hub name first and the warp second, the reverse of
						// the order typed in the command.
						int errorCode = Hub.connect(hubName, warpName);
						
						if (errorCode == 0) {
							player.sendMessage(TextYml.getText("connectSuccess")
									.replace("<WarpName>", translateColor(warpName))
									.replace("<HubName>", translateColor(hubName)));
						}
						else {
							player.sendMessage(TextYml.getText("connectUnsuccess")
									.replace("<Error>", translateErrorCode(errorCode))
									.replace("<WarpName>", translateColor(warpName))
									.replace("<HubName>", translateColor(hubName)));
						}
					}
				}
				else player.sendMessage(TextYml.getText("connectCommand"));
			}

			//command /travel disconnect
			else if (args[0].equalsIgnoreCase("disconnect")) {
				if (args.length == 3) {
					String warpName = args[1];
					String hubName = args[2];
					// As with connect, the hub comes first, and the same code table applies to the
					// result.
					int errorCode = Hub.disconnect(hubName, warpName);
					
					if (errorCode == 0) {
						player.sendMessage(TextYml.getText("disconnectSuccess")
								.replace("<WarpName>", translateColor(warpName))
								.replace("<HubName>", translateColor(hubName)));
					}
					else {
						player.sendMessage(TextYml.getText("disconnectUnsuccess")
								.replace("<Error>", translateErrorCode(errorCode))
								.replace("<WarpName>", translateColor(warpName))
								.replace("<HubName>", translateColor(hubName)));
					}
				}
				else player.sendMessage(TextYml.getText("disconnectCommand"));
			}
			
			//command /travel return
			else if (args[0].equalsIgnoreCase("return")) {
				if (args.length == 3) {
					String warpName = args[1];
					// parseBoolean yields true only for the text true in any case, so an input
					// such as yes silently becomes false rather than an error.
					boolean value = Boolean.parseBoolean(args[2]);
					int errorCode = Warp.setReturn(warpName, value);
					
					if (errorCode == 0) {
						player.sendMessage(TextYml.getText("returnSuccess")
								.replace("<WarpName>", translateColor(warpName))
								.replace("<Value>", value + ""));
					}
					else {
						player.sendMessage(TextYml.getText("returnUnsuccess")
								.replace("<Error>", translateErrorCode(errorCode))
								.replace("<WarpName>", translateColor(warpName)));
					}
				}
				else player.sendMessage(TextYml.getText("returnCommand"));
			}
	
			//WARP COMMANDS -->
			
			//command /travel warp
			else if (args[0].equalsIgnoreCase("warp")) {
				
				if (args.length > 1) {
					//command /travel warp create
					if (args[1].equalsIgnoreCase("create") && args.length >= 3) {
						String description = "";
						for (int i = 3; i < args.length; i++) {
							description += args[i] + " ";
						}

						String warpName = args[2];
						// The item in the main hand becomes the price, and its type and amount are
						// also passed separately to createWarp.
						ItemStack price = player.getInventory().getItemInMainHand();
						int errorCode = Warp.createWarp(warpName, player.getLocation(), price, price.getType(), price.getAmount(), description);
						
						if (errorCode == 0) {
							// The price is formatted as x<amount> <TYPE>. When that text is
							// exactly x0 AIR, the second replace swaps it for the free message.
							player.sendMessage(TextYml.getText("warpCreateSuccess")
									.replace("<WarpName>", translateColor(warpName))
									.replace("<Price>", "x" + price.getAmount() + " " + price.getType().toString())
									.replace("x0 AIR", TextYml.getText("free")));
						}
						else {
							player.sendMessage(TextYml.getText("warpCreateUnsuccess")
									.replace("<Error>", translateErrorCode(errorCode))
									.replace("<WarpName>", translateColor(warpName))
									.replace("<Price>", "x" + price.getAmount() + " " + price.getType().toString())
									.replace("x0 AIR", TextYml.getText("free")));
						}
					}
					//command /travel warp delete
					else if (args[1].equalsIgnoreCase("delete") && args.length == 3) {
						String warpName = args[2];
						int errorCode = Warp.deleteWarp(warpName);
						
						if (errorCode == 0) {
							player.sendMessage(TextYml.getText("warpDeleteSuccess")
									.replace("<WarpName>", translateColor(warpName)));
						}
						else {
							player.sendMessage(TextYml.getText("warpDeleteUnsuccess")
									.replace("<Error>", translateErrorCode(errorCode))
									.replace("<WarpName>", translateColor(warpName)));
						}
					}
					//command /travel warp list
					else if (args[1].equalsIgnoreCase("list")) {
						player.sendMessage(TextYml.getText("warpList"));
						// Iterates the shared static Warp.warps collection directly and prints one
						// name per message.
						for (Warp warp : Warp.warps) {
							player.sendMessage(warp.getName());
						}
					}
					//command /travel warp icon
					else if (args[1].equalsIgnoreCase("icon")) {
						// Expects warp icon <name> <true|false>, and the held item is passed along
						// with the flag.
						if (args.length == 4) {
							boolean value = Boolean.parseBoolean(args[3]);
							String warpName = args[2];
							int errorCode = Warp.setIcon(warpName, player.getInventory().getItemInMainHand(), value);
							
							if (errorCode == 0) {
								player.sendMessage(TextYml.getText("iconSuccess")
										.replace("<Value>", (value ? "enabled" : "disabled")));
							}
							else {
								player.sendMessage(TextYml.getText("iconUnsuccess")
										.replace("<Error>", translateErrorCode(errorCode))
										.replace("<WarpName>", translateColor(warpName)));
							}
						}
						else {
							player.sendMessage(TextYml.getText("warpIconCommand"));
						}
					}
					else {
						player.sendMessage(TextYml.getText("warpCommand"));
					}
				}
				else player.sendMessage(TextYml.getText("warpCommand"));
			}
	
	
			//HUB COMMANDS -->
			
			
			//command /travel hub
			else if (args[0].equalsIgnoreCase("hub")) {
				if (args.length > 1) {
					//command /travel hub create
					if (args[1].equalsIgnoreCase("create") && args.length >= 4) {	
						String description = "";
						for (int i = 4; i < args.length; i++) {
							description += args[i] + " ";
						}
						
						String hubName = args[2];
						int errorCode = 0;
						int radius = 0;
						// A radius that does not parse, such as ten, sets code 8. That skips
						// createHub and reports invalidRadius.
						try {
							radius = Integer.parseInt(args[3]);
						} catch (NumberFormatException e) {errorCode = 8;}

						if (errorCode == 0) {
							errorCode = Hub.createHub(hubName, player.getLocation(), radius, description);
						}
						
						if (errorCode == 0) {
							player.sendMessage(TextYml.getText("hubCreateSuccess")
									.replace("<HubName>", translateColor(hubName)));
						}
						else {
							// <Radius> gets the raw argument text, so an unparsable value is
							// echoed back exactly as typed.
							player.sendMessage(TextYml.getText("hubCreateUnsuccess")
									.replace("<Error>", translateErrorCode(errorCode))
									.replace("<HubName>", translateColor(hubName))
									.replace("<Radius>", args[3]));
						}
					}
					
					//command /travel hub delete
					else if (args[1].equalsIgnoreCase("delete") && args.length == 3) {
						String hubName = args[2];
						int errorCode = Hub.deleteHub(hubName);
						
						if (errorCode == 0) {
							player.sendMessage(TextYml.getText("hubDeleteSuccess")
									.replace("<HubName>", translateColor(hubName)));
						}
						else {
							player.sendMessage(TextYml.getText("hubDeleteUnsuccess")
									.replace("<Error>", translateErrorCode(errorCode))
									.replace("<HubName>", translateColor(hubName)));
						}
					}
					
					//command /travel hub list
					else if (args[1].equalsIgnoreCase("list")) {
						player.sendMessage(TextYml.getText("hubList"));
						for (Hub hub : Hub.hubs) {
							player.sendMessage(hub.getName());
						}
					}
					
					//command /travel hub icon
					else if (args[1].equalsIgnoreCase("icon")) {
						// Same shape as the warp icon branch, but it calls Hub.setIcon and fills
						// <HubName> on failure.
						if (args.length == 4) {
							boolean value = Boolean.parseBoolean(args[3]);
							String hubName = args[2];
							int errorCode = Hub.setIcon(hubName, player.getInventory().getItemInMainHand(), value);
							
							if (errorCode == 0) {
								player.sendMessage(TextYml.getText("iconSuccess")
										.replace("<Value>", (value ? "enabled" : "disabled")));
							}
							else {
								player.sendMessage(TextYml.getText("iconUnsuccess")
										.replace("<Error>", translateErrorCode(errorCode))
										.replace("<HubName>", translateColor(hubName)));
							}
						}
						else {
							player.sendMessage(TextYml.getText("hubIconCommand"));
						}
					}
	
					else {
						player.sendMessage(TextYml.getText("hubCommand"));
					}
				}
				else player.sendMessage(TextYml.getText("hubCommand"));
			}
			
			//command /travel permit
			else if (args[0].equalsIgnoreCase("permit")) {
				// Expects permit <player> <warp>, with the player given before the warp.
				if (args.length == 3) {
					String warpName = args[2];
					int errorCode = 0;
					
					// Bukkit.getPlayer looks up an online player by name. A null result sets code
					// 6 (playerNotFound), and Warp.permit is then not called.
					Player target = Bukkit.getPlayer(args[1]);
					UUID uuid = null;
					
					if (target == null) errorCode = 6;
					else uuid = Bukkit.getPlayer(args[1]).getUniqueId();
					
					if (errorCode == 0) errorCode = Warp.permit(uuid, warpName);
					if (errorCode == 0) {
						player.sendMessage(TextYml.getText("permitSuccess")
								.replace("<Username>", target.getDisplayName())
								.replace("<WarpName>", translateColor(warpName))
								.replace("<Value>", Warp.isPermitted(uuid, warpName) + ""));
					}
					else {
						player.sendMessage(TextYml.getText("permitUnsuccess")
								.replace("<Error>", translateErrorCode(errorCode))
								.replace("<WarpName>", translateColor(warpName))
								.replace("<Username>", args[1]));
					}
				}
				else player.sendMessage(TextYml.getText("permitCommand"));
			}
			
			//command /travel teleport
			else if (args[0].equalsIgnoreCase("teleport")) {
				if (args.length == 2) {
					String warpName = args[1];
					// A successful teleport sends nothing from here; only a failure code produces
					// the warpUnsuccess message.
					int errorCode = Warp.warpTo(player, warpName, false);
					if (errorCode != 0) {
						player.sendMessage(TextYml.getText("warpUnsuccess")
								.replace("<Error>", translateErrorCode(errorCode))
								.replace("<WarpName>", translateColor(warpName)));
					}
				}
				else player.sendMessage(TextYml.getText("teleportCommand"));
			}
		}
		// Also reached when the first argument matches no branch, for example /travel foo, in
		// which case no message at all is sent.
		return true;
	}
	
	String translateColor(String msg) {
		// Converts & colour codes in names typed by the admin into chat colours before they are
		// inserted into messages.
		return ChatColor.translateAlternateColorCodes('&', msg);
	}
	
	/**
	 * Maps the codes 1 through 9 returned by Warp and Hub, plus 6 and 8 set locally above, to
	 * TextYml entries. Any other code leaves the returned text empty.
	 */
	String translateErrorCode(int code) {
		String error = "";
		switch(code) {
			case 1 : error = TextYml.getText("warpNotFound"); break;
			case 2 : error = TextYml.getText("hubNotFound"); break;
			case 3 : error = TextYml.getText("notConnected"); break;
			case 4 : error = TextYml.getText("warpExists"); break;
			case 5 : error = TextYml.getText("hubExists"); break;
			case 6 : error = TextYml.getText("playerNotFound"); break;
			case 7 : error = TextYml.getText("alreadyConnected"); break;
			case 8 : error = TextYml.getText("invalidRadius"); break;
			case 9 : error = TextYml.getText("noPermission"); break;
		}
		return error;
	}
}
