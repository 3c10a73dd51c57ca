// Stand-in for the Bukkit server API, not the real API: only the members that the plugins call.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {
    /** The keys of this section; with deep, also the paths of all keys below them. */
    Set<String> getKeys(boolean deep);
}
