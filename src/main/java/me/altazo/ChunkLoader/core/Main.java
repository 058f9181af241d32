/*
 * Starts the chunk loader plugin and keeps its shared static state. onEnable reads the server's
 * Minecraft minor version, resets the static collections and registers the two commands on the
 * server command map by reflection. It then clears this plugin's chunk tickets, prepares the data
 * folder, database and config, migrates stored files, and restores manually loaded chunks and
 * groups. Last, it registers listeners, starts metrics and an optional update timer. The file
 * steps depend on order: loadFiles must fill Database and Config before updateFiles and
 * groupStartup read them. Static helpers look up WorldEdit and write crash reports.
 */
package me.altazo.ChunkLoader.core;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;

import me.altazo.ChunkLoader.PluginVersion;
import me.altazo.ChunkLoader.Updater;
import me.altazo.ChunkLoader.commands.ChunkCmd;
import me.altazo.ChunkLoader.commands.ChunkMenuCmd;
import me.altazo.ChunkLoader.events.ClickEvent;
import me.altazo.ChunkLoader.events.JoinEvent;
import me.altazo.ChunkLoader.files.Config;
import me.altazo.ChunkLoader.files.Database;
import me.altazo.ChunkLoader.plugin.ChunkUtil;
import me.altazo.ChunkLoader.plugin.Group;
import me.altazo.ChunkLoader.plugin.LoadingStatus;
import me.altazo.ChunkLoader.plugin.ManualLoadedChunks;
import me.altazo.ChunkLoader.version.VersionHandler;

import org.bstats.bukkit.Metrics;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * This plugin allows you to load chunks manually.
 */
public class Main extends JavaPlugin {

    /*********
     * General variables
     *********/
    public static String prefix = BukkitUtil.colorFormat("&1[&9Chunk&7Loader&1] &f");
    /**
     * Instance field read from the plugin description when the plugin object is constructed,
     * before onEnable runs.
     */
    public String pluginVersion = this.getDescription().getVersion();
    public static List<PluginVersion> versions;

    /*********
     * Config variables
     *********/
    public static String configkey_warnStatus = "warn-when-plugin-is-disabled/toggled";
    public static String configkey_updatecheck = "check-for-updates";
    public static String configkey_installupdate = "install-updates";
    public static String configkey_developermode = "developer";

    /*********
     * More general variables
     *********/
    public static Main plugin;
    /**
     * Minor version number, for example 17 for Minecraft 1.17, set at the start of onEnable.
     */
    public static int minecraftVersion;
    /**
     * Maps each message config key to its default text. loadFiles fills it and then uses it to
     * decide which message keys in the config are stale.
     */
    public static HashMap<String, String> defaultConfigMessages;
    public static List<Group> registeredGroups;
    public static List<Chunk> manualLoadedChunks;
    /**
     * Set only when update checks are enabled and developer mode is off; otherwise it stays null.
     */
    public static BukkitTask updateTask;

    @Override
    public void onEnable() {

        // CraftBukkit server classes live in a package such as org.bukkit.craftbukkit.v1_17_R1, so
        // segment 3 is "v1_17_R1". Splitting that on "_" gives "17" as the minor version.
        String versionName = Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
        minecraftVersion = Integer.parseInt(versionName.split("_")[1]);

        // Only a warning: enabling continues on versions below 1.17.
        if(minecraftVersion < 17) {
            String warning = "Forced chunk ticking is only available for Minecraft 1.17+." + System.lineSeparator()
                    + "This feature is responsible for crop growth and other important stuff." + System.lineSeparator()
                    + "Keep in mind that your chunks are still loaded, but might not receive ticks when players aren't nearby.";
            getLogger().warning(warning);
        }

        // plugin must be set before the ticket loop and the file methods, which use Main.plugin.
        // The static collections are recreated here so each enable starts empty.
        plugin = this;
        defaultConfigMessages = new HashMap<>();
        registeredGroups = new ArrayList<>();
        manualLoadedChunks = new ArrayList<>();
        versions = new ArrayList<>();

        if (Bukkit.getName().equals("CraftBukkit"))
            getLogger().warning("Recognised Bukkit on this server. You should use Paper (or Spigot).");

        /*
         * Register commands.
         */
        try {
            // The command map is read from the server's private field commandMap by reflection,
            // and both commands are registered under the fallback prefix "chunkloader". If this
            // fails, the stack trace is printed and enabling continues without the commands.
            final Field bukkitCommandMap = Bukkit.getServer().getClass().getDeclaredField("commandMap");
            bukkitCommandMap.setAccessible(true);
            CommandMap commandMap = (CommandMap) bukkitCommandMap.get(Bukkit.getServer());

            commandMap.register("chunkloader", new ChunkCmd("chunk"));
            commandMap.register("chunkloader", new ChunkMenuCmd("chunkmenu"));
        } catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException e) {
            e.printStackTrace();
        }

        // getPluginChunkTickets maps each plugin to the chunks it holds tickets on. Removing this
        // plugin's tickets lets ManualLoadedChunks.updateFromDatabase start from the stored state.
        // A world with no entry for this plugin yields null from get, and the resulting
        // NullPointerException is ignored.
        for(World w : Bukkit.getWorlds()) {
            try {
                for(Chunk c : w.getPluginChunkTickets().get(plugin))
                    c.removePluginChunkTicket(plugin);
            } catch (ArrayIndexOutOfBoundsException | NullPointerException ignored) { }
        }

        VersionHandler.setup();

        loadFolder();
        loadFiles();
        updateFiles();
        // Runs after updateFiles, so chunks are restored from the already migrated database.
        ManualLoadedChunks.updateFromDatabase();

        groupStartup();

        Bukkit.getPluginManager().registerEvents(new ClickEvent(), plugin);
        Bukkit.getPluginManager().registerEvents(new JoinEvent(), plugin);

        // Passed to bStats Metrics as this plugin's identifier.
        int pluginID = 11952;
        new Metrics(this, pluginID);

        // Developer mode takes precedence: when it is set in the config, no update task is
        // scheduled even if check-for-updates is true.
        if(Config.get().getBoolean(configkey_developermode))
            plugin.getLogger().info("Developer mode enabled. Checking for updates will be skipped.");
        else if(Config.get().getBoolean(configkey_updatecheck)) {
            // Runs asynchronously with no initial delay and repeats every 864000 ticks, which at
            // the nominal 20 ticks per second is every 12 hours.
            updateTask = new BukkitRunnable(){
                @Override
                public void run() {
                    Updater.checkUpdateOnline(Bukkit.getConsoleSender(), Updater.UpdatePriority.LOW);
                }
            }.runTaskTimerAsynchronously(plugin, 0L, 864000L);
        }

        // Feeds the current status back through setStatus as the last enable step, after chunks
        // and groups are restored.
        LoadingStatus.setStatus(LoadingStatus.getStatus());
    }

    /**
     * Only checks that a plugin named WorldEdit is registered, not its type. When it is absent,
     * WORLDEDIT__NOT_LOADED is sent to the sender, unless the sender is null.
     */
    public static Boolean checkWorldEditStatus(@Nullable CommandSender sender) {
        final Plugin p = Bukkit.getServer().getPluginManager().getPlugin("WorldEdit");

        if (p == null) {
            if(sender != null)
                new Message(sender, Messages.WORLDEDIT__NOT_LOADED).send();
            return false;
        }

        return true;
    }

    /**
     * Returns null when no WorldEdit plugin is registered, since instanceof is false for null, and
     * also when the plugin found is not a WorldEditPlugin.
     */
    public static WorldEditPlugin getWorldEdit() {
        try {
            final Plugin p = Bukkit.getServer().getPluginManager().getPlugin("WorldEdit");

            if (!(p instanceof WorldEditPlugin))
                return null;

            return (WorldEditPlugin) p;
        } catch (NullPointerException x) {
            return null;
        }
    }

    /**
     * The path is relative to the server's working directory. mkdir creates one level only; a
     * failure is logged as severe and enabling continues.
     */
    public void loadFolder() {
        File file = new File("plugins/" + this.getDescription().getName() + "/");
        if(!file.exists()) {
            if (!file.mkdir()) {
                plugin.getLogger().severe("Failed to create a directory.");
            }
        }
    }

    public void loadFiles() {
        Database.setup();
        Database.get().options().header("This is the Database of " + this.getDescription().getName() + " v" + this.getDescription().getVersion()
                + ".\n/-----------------------/WARNING/-----------------------/"
                + "\n\n !!!  DO NOT CHANGE ANYTHING  !!! \n"
                + "\n/-----------------------/WARNING/-----------------------/\n");
        // A fresh database receives the current plugin version, so updateFiles finds nothing to
        // migrate on first run.
        Database.get().addDefault("version", this.getDescription().getVersion());
        Database.get().addDefault("Force Chunkload", true);

        Database.get().options().copyDefaults(true);
        // An empty Groups section is created when missing, so the database always has a place for
        // groups.
        if(!Database.get().contains("Groups")) {
            Database.get().createSection("Groups");
        }
        Database.save();

        Config.setup();
        Config.get().options().header("This is the config of " + this.getDescription().getName() + " v" + this.getDescription().getVersion() + ".");
        Config.get().addDefault(configkey_updatecheck, true);
        Config.get().addDefault(configkey_installupdate, null);
        Config.get().addDefault(configkey_warnStatus, true);
        // Each Messages constant contributes a default under its derived key, for example
        // messages.status.change. It is also recorded in defaultConfigMessages for the pruning
        // below.
        for(Messages m : Messages.values()) {
            Config.get().addDefault(m.getKey(), m.getMessage());
            defaultConfigMessages.put(m.getKey(), m.getMessage());
        }
        Config.get().options().copyDefaults(true);
        Config.get().options().copyHeader(true);

        // Remove message keys that aren't listed in defaultConfigMessages, and sections that hold none of them
        try {
            // getKeys(true) lists every path at any depth. A path under messages. survives if it
            // is a default key or a prefix of one: messages.group stays because
            // messages.group.create.success exists. Any other messages path is set to null, which
            // removes it together with its children.
            for(String s : Config.get().getKeys(true)) {
                if(s.startsWith("messages.") && !defaultConfigMessages.containsKey(s)
                        && defaultConfigMessages.keySet().stream().noneMatch(k -> k.startsWith(s + "."))) {
                    Config.get().set(s, null);
                }
            }
        } catch (Exception ignored) { }

        Config.save();
    }

    public void groupStartup() {
        // getValues(true) flattens the database, so a group with ID 3 appears as Groups.3 plus
        // Groups.3.Name, Groups.3.Loaded and Groups.3.Chunks. Only two-part keys such as Groups.3
        // start a group; its three fields are then looked up in the same map.
        final Map<String, Object> map = Database.get().getValues(true);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String[] key = entry.getKey().split("\\.");
            if (key[0].equals("Groups") && key.length == 2) {
                Integer ID = Integer.valueOf(key[1]);
                String name = map.get("Groups." + ID + ".Name").toString();
                Boolean isLoaded = Boolean.valueOf(map.get("Groups." + ID + ".Loaded").toString());
                Set<Chunk> chunks = new HashSet<>();
                // The chunk list is read through its toString. Brackets and spaces are stripped,
                // the rest is split on commas and the tokens are taken three at a time. For
                // example "[w,1,2, w,3,4]" gives six tokens and the chunks "w,1,2" and "w,3,4". An
                // empty list leaves an empty string and no chunks.
                if (!map.get("Groups." + ID + ".Chunks").toString().replace("[", "").replace("]", "").isEmpty()) {
                    String[] chunkString = map.get("Groups." + ID + ".Chunks").toString().replace("[", "").replace("]", "").replace(" ", "").split(",");
                    for(int i = 0; i < chunkString.length; i = i + 3) {
                        chunks.add(ChunkUtil.stringToChunk(chunkString[i] + "," + chunkString[i+1] + "," + chunkString[i+2]));
                    }
                }

                // A group rejected by the Group constructor is logged with the listed conditions
                // and skipped, and the remaining groups still load.
                try {
                    new Group(ID, name, isLoaded, chunks);
                } catch (IllegalArgumentException e) {
                    Bukkit.getLogger().severe("Failed to load group " + name + " with ID " + ID + ".");
                    Bukkit.getLogger().severe("Group does not meet the conditions:");
                    Bukkit.getLogger().severe(" - name has at least 1 letter;");
                    Bukkit.getLogger().severe(" - name does not have a ',';");
                    Bukkit.getLogger().severe(" - name is unique;");
                    Bukkit.getLogger().severe(" - ID is unique.");
                }
            }
        }
    }

    /**
     * Also logs a success line each time it returns true; in updateFiles that happens once, when
     * the loop ends.
     */
    public Boolean checkVersion() {
        if (Objects.equals(Database.get().getString("version"), this.getDescription().getVersion())) {
            Bukkit.getLogger().info("[ChunkLoader] Successfully updated all files to v" + this.getDescription().getVersion() + ".");
            return true;
        }
        return false;
    }
    public void updateFiles() {
        // Nothing happens, and nothing is saved, when the database flag developer is true or the
        // stored version already equals the plugin version.
        if (Database.get().getBoolean("developer") || Objects.equals(Database.get().getString("version"), this.getDescription().getVersion()))
            return;
        // Each pass moves the stored version one step along a fixed chain and checks again. For
        // example, with stored 1.0.5 and plugin 1.0.7, the first pass sets 1.0.6 and rewrites four
        // chunk-count messages. The second pass sets 1.0.7 and writes install-updates as false,
        // and then checkVersion ends the loop.
        while (!checkVersion()) {
            if (Objects.equals(Database.get().getString("version"), "1.0.0")) {
                Database.get().set("version", "1.0.1");

            } else if (Objects.equals(Database.get().getString("version"), "1.0.1")) {
                Database.get().set("version", "1.0.2");

            } else if (Objects.equals(Database.get().getString("version"), "1.0.2")) {
                Database.get().set("version", "1.0.3");

            } else if (Objects.equals(Database.get().getString("version"), "1.0.3")) {
                Database.get().set("version", "1.0.4");

            } else if (Objects.equals(Database.get().getString("version"), "1.0.4")) {
                Database.get().set("version", "1.0.5");

            } else if (Objects.equals(Database.get().getString("version"), "1.0.5")) {
                Database.get().set("version", "1.0.6");
                Config.get().set("messages.group.addchunk.already-added", "&cThis chunks (&4%#chunks%&c) are already in group &f%groupname%&c.");
                Config.get().set("messages.group.addchunk.success", "&aThis chunks (&2%#chunks%&a) are added to the group &2%groupname%&a.");
                Config.get().set("messages.group.removechunk.already-removed", "&cThis chunks (&4%#chunks%&c) are not in group &f%groupname%&c yet.");
                Config.get().set("messages.group.removechunk.success", "&aThis chunks (&2%#chunks%&a) are removed from the group &2%groupname%&a.");

            } else if (Objects.equals(Database.get().getString("version"), "1.0.6")) {
                Config.get().set(configkey_installupdate, false);
                Database.get().set("version", "1.0.7");

            } else if (Objects.equals(Database.get().getString("version"), "1.0.7")) {
                Database.get().set("version", "1.0.8-beta1");

            } else if (Objects.equals(Database.get().getString("version"), "1.0.8-beta1")) {
                Database.get().set("version", "1.0.8");

            } else if (Objects.equals(Database.get().get("version"), "1.0.8")) {
                Database.get().set("version", "1.0.9");

            } else if (Objects.equals(Database.get().get("version"), "1.0.9")) {
                Database.get().set("version", "1.1.0");

            } else if (Objects.equals(Database.get().get("version"), "1.1.0")) {
                Database.get().set("version", "1.1.1");

            } else {
                // A stored value with no matching step lands here. The error is logged, a crash
                // report is written and the loop is left, so both files are saved with the version
                // unchanged.
                Bukkit.getLogger().severe("Unable to update files: invalid version.");
                Bukkit.getLogger().severe("Please remove the line 'version: ' in database.yml and restart your server.");
                Bukkit.getLogger().severe("Database: " + Database.get().getString("version") + "  -  Plugin: " + plugin.getDescription().getVersion());
                Main.createCrashReport("Invalid version in database.yml." + System.lineSeparator()
                        + "Database: " + Database.get().getString("version") + "  -  Plugin: " + plugin.getDescription().getVersion());
                break;
            }
        }

        // Saving both files after the loop keeps the config message changes and the new stored
        // version together.
        Database.save();
        Config.save();
    }

    /**
     * Prints the trace to standard error as well as into the report. The two-argument form writes
     * the trace only into the report, after the extra text.
     */
    public static void createCrashReport(Exception e) {
        final StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        e.printStackTrace();
        createCrashReport(sw.toString());
    }

    public static void createCrashReport(Exception e, String extra) {
        final StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        createCrashReport(extra + System.lineSeparator() + sw);
    }

    /**
     * The file name has one-second resolution and the writer appends, so reports created within
     * the same second share one file. Reports go into the plugin's data folder, which is created
     * if needed.
     */
    public static void createCrashReport(String text) {
        Bukkit.getLogger().info("Creating crash report...");

        String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date(System.currentTimeMillis()));
        String fileName = "crash-" + time + ".txt";
        File file = new File(plugin.getDataFolder(), fileName);
        file.getParentFile().mkdirs();
        try {
            FileWriter writer = new FileWriter(file, true);
            writer.append("File Name: ").append(fileName).append(System.lineSeparator());
            writer.append("Version: ").append(Bukkit.getVersion()).append(System.lineSeparator());
            writer.append("BukkitVersion: ").append(Bukkit.getBukkitVersion()).append(System.lineSeparator());
            writer.append("Plugin Version: ").append(plugin.getDescription().getVersion()).append(System.lineSeparator());
            writer.append("API Version: ").append(plugin.getDescription().getAPIVersion()).append(System.lineSeparator());
            writer.append("INFO: ").append(text);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
            Bukkit.getLogger().severe("Failed to create crash report.");
        }

        Bukkit.getLogger().info("Crash report created and saved as " + fileName + ".");
    }

}
