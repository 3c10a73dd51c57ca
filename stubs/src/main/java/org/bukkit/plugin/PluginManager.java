// Stand-in for the Bukkit server API, not the real API: only the members that the plugins call.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
    /** Registers each method of the listener marked with EventHandler. */
    void registerEvents(Listener listener, Plugin plugin);

    /** Calls every registered method whose parameter takes the event. */
    void callEvent(Event event);
}
