package me.alrolin.fasttravel.ymlfiles;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;

import me.alrolin.fasttravel.main.FastTravelPlugin;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Loads and saves the yml files in the plugin's data folder.
 */
public class YmlFiles {
	
	/** A yml file and the configuration read from it. */
	public static class YmlFileInfo {
		public File file;
		public FileConfiguration customConfig;
	}
	
	/**
	 * Reads the file from the data folder. The plugin's bundled file of the same name, where there
	 * is one, gives the defaults, which are copied in and saved.
	 */
	public static YmlFileInfo reload(String name) {
		YmlFileInfo info = new YmlFileInfo();
		info.file = new File(FastTravelPlugin.getPlugin().getDataFolder(), name);
		info.customConfig = YamlConfiguration.loadConfiguration(info.file);
		InputStream defaults = FastTravelPlugin.getPlugin().getResource(name);
		if(defaults != null) {
			info.customConfig.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
			info.customConfig.options().copyDefaults(true);
		}
		save(info);
		return info;
	}
	
	public static void save(YmlFileInfo info) {
		try {
			info.customConfig.save(info.file);
		} catch (IOException e) {
			FastTravelPlugin.getPlugin().getLogger().log(Level.SEVERE, "Could not save config to " + info.file, e);
		}
	}
}
