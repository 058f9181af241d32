/*
 * Keeps the loaded config.yml and its File in static fields, and lends create and save to Database
 * so both YAML files are made and written the same way. setup must run before get or save, since
 * both fields stay null until then.
 */
package me.altazo.ChunkLoader.files;

import java.io.File;
import java.io.IOException;

import me.altazo.ChunkLoader.core.Main;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The config.yml in the plugin's data folder: settings and messages.
 */
public class Config {

    private static File file;
    private static FileConfiguration config;

    /**
     * Creates the file when it is missing, then loads it.
     */
    public static void setup() {
        file = create("config.yml");
        config = YamlConfiguration.loadConfiguration(file);
    }

    public static FileConfiguration get() {
        return config;
    }

    public static void save() {
        save(config, file);
    }

    /**
     * Returns the File under the plugin's data folder even when creating it failed. A false result
     * from createNewFile is only logged as severe, while an IOException goes to a crash report.
     */
    static File create(String name) {
        File f = new File(Main.plugin.getDataFolder(), name);
        try {
            if (!f.exists() && !f.createNewFile()) Main.plugin.getLogger().severe("Failed to create " + name + ".");
        } catch (IOException e) {
            Main.createCrashReport(e, "Failed to create " + name + ".");
        }
        return f;
    }

    static void save(FileConfiguration c, File f) {
        try {
            c.save(f);
        } catch (IOException e) {
            Main.createCrashReport(e, "Failed to save " + f.getName() + ".");
        }
    }
}
