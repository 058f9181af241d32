// Stand-in (stubs/) for the Bukkit API: a configuration kept in a file, with its defaults and options.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();
    private FileConfiguration defaults;

    protected FileConfiguration() {
        super(null, "");
    }

    public YamlConfigurationOptions options() {
        return options;
    }

    public FileConfiguration getDefaults() {
        return defaults;
    }

    /** The defaults, made on the first addDefault. */
    public FileConfiguration defaults() {
        if (defaults == null) defaults = new YamlConfiguration();
        return defaults;
    }

    public abstract void save(File file) throws IOException;
}
