// Stand-in for the Bukkit server API, not the real API: only the members that the plugins call.
package org.bukkit.event;

public interface Listener {
}
