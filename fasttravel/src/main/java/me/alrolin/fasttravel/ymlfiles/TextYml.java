/*
 * Looks up message strings in Text.yml, loading the handle on first call, and turns '&' colour
 * codes into chat colours.
 */
package me.alrolin.fasttravel.ymlfiles;

import net.md_5.bungee.api.ChatColor;

public class TextYml {
	private static YmlFiles.YmlFileInfo info;
	
	public static String getText(String s) {
		if(info == null) {
			info = YmlFiles.reload("Text.yml");
		}
		String text = "Text." + s;
		if(!info.customConfig.contains(text)) {
			// A missing key gives an empty string, not null.
			return "";
		}
		return ChatColor.translateAlternateColorCodes('&', info.customConfig.getString(text));
	}
	
	public static String getText(String s, String type) {
		if(info == null) {
			info = YmlFiles.reload("Text.yml");
		}
		// type replaces the default Text section, so getText("x", "Menu") reads Menu.x.
		String text = type + "." + s;
		if(!info.customConfig.contains(text)) {
			return "";
		}
		return ChatColor.translateAlternateColorCodes('&', info.customConfig.getString(text));
	}
}
