// Stand-in for the Bukkit server API, not the real API: only the members that the plugins call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection implements Configuration {
    private final FileConfigurationOptions options = new FileConfigurationOptions();

    public FileConfigurationOptions options() {
        return options;
    }

    /** Values that this configuration lacks are read from the defaults. */
    public void setDefaults(Configuration defaults) {
        this.defaults = (MemorySection) defaults;
    }

    /** Writes the file, with the defaults copied in first when copyDefaults is on. */
    public void save(File file) throws IOException {
        if (options.copyDefaults() && defaults != null) {
            addMissing(defaults);
        }
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }

    public abstract String saveToString();
}
