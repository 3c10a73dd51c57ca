package org.ObnoLix.FastTravel.Main;

import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

/**
 * Hex colours written as &#RRGGBB.
 */
public class HexColors {
	private static final Pattern HEX = Pattern.compile("&#([0-9a-fA-F]{6})");

	/**
	 * Turns each &#RRGGBB into that colour. Callers translate & codes before and strip colours
	 * after.
	 */
	public static String Convert(String text) {
		return HEX.matcher(text).replaceAll(m -> ChatColor.of("#" + m.group(1)).toString());
	}
}
