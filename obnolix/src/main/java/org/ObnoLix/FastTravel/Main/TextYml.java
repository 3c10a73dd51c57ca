/*
 * Loads the plugin's message texts from Text.yml in the data folder, fills in any keys missing
 * there from the bundled Text.yml, and writes the result back. Main.main must be set before
 * Initialize or Reload is called.
 */
package org.ObnoLix.FastTravel.Main;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class TextYml {
	
	private static File textYml;
	private static FileConfiguration customConfig;
	
	public static void Initialize() {
		Reload();
	}
	
	public static void Reload() {
		textYml = new File(Main.main.getDataFolder(), "Text.yml");
		customConfig = YamlConfiguration.loadConfiguration(textYml);
		try {
			Reader defConfigStream = new InputStreamReader(Main.main.getResource("Text.yml"), "UTF8");
			if (defConfigStream != null) {
				YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
			    customConfig.setDefaults(defConfig);
			    // copyDefaults makes Save write the bundled keys into the file, so new default
			    // texts appear on disk.
			    customConfig.options().copyDefaults(true);
			    Save();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	public static void Save() {
		try {
			customConfig.save(textYml);
		} catch (IOException e) {
			Main.main.getLogger().log(Level.SEVERE, "Could not save config to " + textYml, e);
		}
	}
	
	public static String GetText(String text) {
		String path = "Text." + text;
		// Keys live under the Text. prefix; a missing key yields an empty string rather than null.
		if (!customConfig.contains(path)) { return ""; }
		return HexColors.Convert(ChatColor.translateAlternateColorCodes('&', customConfig.getString(path)));
	}
}
