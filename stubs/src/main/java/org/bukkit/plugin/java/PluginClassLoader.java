// Stand-in for the Bukkit server API, not the real API: only the members that the plugins call.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Loads one plugin from its jar or classes folder, its own classes before the server's, so that
 * every load starts with fresh static state. It reads the plugin's plugin.yml.
 */
public final class PluginClassLoader extends URLClassLoader {
    private final Map<String, Object> description;
    private final File dataFolder;

    /** The data folder is plugins/<name>/ under the given folder. */
    public PluginClassLoader(File plugin, File serverFolder, ClassLoader parent) throws IOException {
        super(new URL[] {plugin.toURI().toURL()}, parent);
        URL descriptionFile = findResource("plugin.yml");
        if (descriptionFile == null) {
            throw new IOException(plugin + " has no plugin.yml");
        }
        try (InputStream input = descriptionFile.openStream()) {
            description = new Yaml().load(input);
        }
        dataFolder = new File(serverFolder, "plugins/" + getPluginName());
    }

    public String getPluginName() {
        return String.valueOf(description.get("name"));
    }

    public String getMainClass() {
        return String.valueOf(description.get("main"));
    }

    File getDataFolder() {
        return dataFolder;
    }

    boolean declaresCommand(String name) {
        Object commands = description.get("commands");
        return commands instanceof Map && ((Map<?, ?>) commands).containsKey(name);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                try {
                    loaded = findClass(name);
                } catch (ClassNotFoundException e) {
                    return super.loadClass(name, resolve);
                }
            }
            if (resolve) {
                resolveClass(loaded);
            }
            return loaded;
        }
    }

    /** The plugin's own resource, never one of the server's. */
    @Override
    public URL getResource(String name) {
        return findResource(name);
    }
}
