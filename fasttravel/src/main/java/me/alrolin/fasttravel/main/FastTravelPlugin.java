package me.alrolin.fasttravel.main;

import me.alrolin.fasttravel.commands.TravelCommand;
import me.alrolin.fasttravel.listeners.EnterArea;
import me.alrolin.fasttravel.listeners.InventoryInteractListener;
import me.alrolin.fasttravel.ymlfiles.DataYml;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The main class of FastTravel plugin.
 *
 */
public class FastTravelPlugin extends JavaPlugin
{
    //create a static plugin object
    private static FastTravelPlugin main;

    /** @return The instance of this plugin. */
    public static FastTravelPlugin getPlugin()
    {
        // Null until onEnable has run.
        return main;
    }

    /**
     * main must be set first, because EnterArea.initialize passes getPlugin() to the scheduler.
     * The defaults saved next supply the warpRadius, exactPrice and priceIncrease keys that are
     * read later.
     */
    @Override
    public void onEnable()
    {
        //store this (the main plugin) in a variable
        main = this;

        //save the default config file
        saveDefaultConfig();

        //load the data saving file
        DataYml.load();

        //register the /travel command
        getCommand("travel").setExecutor(new TravelCommand());

        //register inventory listener
        getServer().getPluginManager().registerEvents(new InventoryInteractListener(), this);

        //start the location detection method
        EnterArea.initialize();
    }

    @Override
    public void onDisable()
    {
        //when the plugin is stopped, save all data to data.yml.
        DataYml.saveData();
    }
}
