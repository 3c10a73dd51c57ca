// Stand-in for the Bukkit server API, not the real API: only the members that the plugins call.
package org.bukkit.configuration.serialization;

import java.util.Map;

/**
 * An object stored in a configuration as a map of its values. The class also has a static
 * deserialize(Map) that builds it back; the map is saved with its class name under "==".
 */
public interface ConfigurationSerializable {
    Map<String, Object> serialize();
}
