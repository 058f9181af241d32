package me.altazo.ChunkLoader.files;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The database.yml in the plugin's data folder: version, status, manual chunks and groups.
 */
public class Database {

    private static File file;
    private static FileConfiguration database;

    /**
     * Creates the file when it is missing, then loads it.
     */
    public static void setup() {
        file = Config.create("database.yml");
        database = YamlConfiguration.loadConfiguration(file);
    }

    public static FileConfiguration get() {
        return database;
    }

    public static void save() {
        Config.save(database, file);
    }
}
