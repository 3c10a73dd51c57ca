// Stand-in for the Bukkit server API, not the real API: only the members that the plugins call.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.inventory.ItemStack;

/**
 * Values by dotted path. Sections nest as MemorySections; a path missing here is looked up in the
 * root's defaults.
 */
public class MemorySection implements ConfigurationSection {
    /** The key under which a serialized object keeps its class name. */
    protected static final String TYPE_KEY = "==";

    protected final Map<String, Object> map = new LinkedHashMap<>();
    protected MemorySection defaults;
    private final MemorySection root;
    private final String path;

    protected MemorySection() {
        this.root = this;
        this.path = "";
    }

    private MemorySection(MemorySection parent, String key) {
        this.root = parent.root;
        this.path = parent.path + key + ".";
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            keys.add(entry.getKey());
            if (deep && entry.getValue() instanceof MemorySection) {
                for (String key : ((MemorySection) entry.getValue()).getKeys(true)) {
                    keys.add(entry.getKey() + "." + key);
                }
            }
        }
        return keys;
    }

    public Object get(String path) {
        Object value = find(path);
        if (value == null && root.defaults != null) {
            value = root.defaults.get(this.path + path);
        }
        return value;
    }

    private Object find(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            return map.get(path);
        }
        Object section = map.get(path.substring(0, dot));
        return section instanceof MemorySection ? ((MemorySection) section).find(path.substring(dot + 1)) : null;
    }

    /** Sets the value at the path, making the sections on the way; null removes it. */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            String key = path.substring(0, dot);
            Object section = map.get(key);
            if (!(section instanceof MemorySection)) {
                if (value == null) {
                    return;
                }
                section = new MemorySection(this, key);
                map.put(key, section);
            }
            ((MemorySection) section).set(path.substring(dot + 1), value);
        } else if (value == null) {
            map.remove(path);
        } else if (value instanceof Map) {
            MemorySection section = new MemorySection(this, path);
            section.load((Map<?, ?>) value);
            map.put(path, section);
        } else {
            map.put(path, value);
        }
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public boolean getBoolean(String path) {
        Object value = get(path);
        return value instanceof Boolean && (Boolean) value;
    }

    public ItemStack getItemStack(String path) {
        Object value = get(path);
        return value instanceof ItemStack ? (ItemStack) value : null;
    }

    public Location getLocation(String path) {
        Object value = get(path);
        return value instanceof Location ? (Location) value : null;
    }

    /** Reads plain values, building sections from maps and objects from maps that name their class. */
    protected void load(Map<?, ?> values) {
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            String key = String.valueOf(entry.getKey());
            Object value = entry.getValue();
            if (value instanceof Map && ((Map<?, ?>) value).containsKey(TYPE_KEY)) {
                value = deserialize((Map<?, ?>) value);
            }
            set(key, value);
        }
    }

    private static Object deserialize(Map<?, ?> values) {
        try {
            // This stub finds the class only by name and tries only a static deserialize method.
            // Bukkit's ConfigurationSerialization also accepts registered aliases, a valueOf
            // method or a Map constructor.
            return Class.forName((String) values.get(TYPE_KEY)).getMethod("deserialize", Map.class).invoke(null, values);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot deserialize " + values, e);
        }
    }

    /** Copies in every value of the other section that this one lacks. */
    protected void addMissing(MemorySection other) {
        for (Map.Entry<String, Object> entry : other.map.entrySet()) {
            Object own = map.get(entry.getKey());
            if (own == null) {
                set(entry.getKey(), entry.getValue() instanceof MemorySection ? ((MemorySection) entry.getValue()).toPlain() : entry.getValue());
            } else if (own instanceof MemorySection && entry.getValue() instanceof MemorySection) {
                ((MemorySection) own).addMissing((MemorySection) entry.getValue());
            }
        }
    }

    /** This section as plain maps, lists and values, with each object as a map that names its class. */
    protected Map<String, Object> toPlain() {
        Map<String, Object> plain = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            plain.put(entry.getKey(), plain(entry.getValue()));
        }
        return plain;
    }

    private static Object plain(Object value) {
        if (value instanceof MemorySection) {
            return ((MemorySection) value).toPlain();
        }
        if (value instanceof ConfigurationSerializable) {
            Map<String, Object> plain = new LinkedHashMap<>();
            plain.put(TYPE_KEY, value.getClass().getName());
            plain.putAll(((ConfigurationSerializable) value).serialize());
            return plain;
        }
        if (value instanceof List) {
            List<Object> plain = new ArrayList<>();
            for (Object element : (List<?>) value) {
                plain.add(plain(element));
            }
            return plain;
        }
        return value;
    }
}
