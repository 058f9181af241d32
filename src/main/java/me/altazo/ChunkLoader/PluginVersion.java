/*
 * Fetches the project's published files as a JSON array, turns each entry into a PluginVersion and
 * keeps them in the shared Main.versions list, treating the last entry as the latest. refresh()
 * clears that list and relies on the constructor to add each new object. check() runs the fetch
 * off the main thread and reports to a sender. install() streams the chosen file into the server's
 * update folder under the running plugin jar's own file name. That folder is found by reading
 * bukkit.yml through the jar path, which getPluginFile() gets by reflection.
 */
package me.altazo.ChunkLoader;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.net.ssl.HttpsURLConnection;

import me.altazo.ChunkLoader.core.Main;
import me.altazo.ChunkLoader.core.Message;
import me.altazo.ChunkLoader.core.Messages;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.scheduler.BukkitRunnable;

public class PluginVersion {

    /**
     * Project id queried on the remote files endpoint, also used by Updater.
     */
    public static final int id = 383614;
    private final String version;
    private final String name;
    private final String releaseType;
    private final String downloadUrl;
    private final String downloadFilename;

    private static final String url = "https://servermods.forgesvc.net/servermods/files?projectIds=" + id;

    /**
     * Requires downloadUrl, name and releaseType members; a missing one makes get() return null
     * and getAsString() throw.
     */
    public PluginVersion(JsonObject jo) {
        downloadUrl = jo.get("downloadUrl").getAsString();
        name = jo.get("name").getAsString();
        releaseType = jo.get("releaseType").getAsString();
        // split takes a regex, so this keeps the second piece after splitting on 'v' followed by
        // any one character; a name with no such match leaves one piece and index 1 throws.
        version = name.split("v.")[1];

        // Extract filename from URL
        String[] urlParts = downloadUrl.split("/");
        // Last path segment of the URL, e.g. ".../files/abc.jar" gives "abc.jar".
        downloadFilename = urlParts[urlParts.length - 1];

        // Construction registers the object in the shared list, which is how refresh() fills it.
        Main.versions.add(this);
    }

    public final String getVersion() {
        return version;
    }

    public final String getName() {
        return name;
    }

    public final String getReleaseType() {
        return releaseType;
    }

    public final String downloadUrl() {
        return downloadUrl;
    }

    public final String getDownloadFilename() {
        return downloadFilename;
    }

    public final Boolean isLatest() {
        // Plain case-insensitive string equality with the running version, not an ordering, so any
        // differing version counts as not latest.
        return getVersion().equalsIgnoreCase(Main.plugin.getDescription().getVersion());
    }

    public void install(@Nullable CommandSender sender) {
        if (sender == null) sender = Bukkit.getConsoleSender();
        new Message(sender, Messages.UPDATE__DOWNLOAD_START).send();

        FileOutputStream fileOS = null;

        // if auto-update/update folder doesn't exist, create it
        if (!getUpdateFolder().exists()) getUpdateFolder().mkdir();

        // if there's a file with the same name delete it first
        File file = new File(getUpdateFolder(), Objects.requireNonNull(getPluginFile()).getName());
        if (file.exists()) file.delete();

        try {
            URL url = new URI(this.downloadUrl).toURL();
            try (ReadableByteChannel read = Channels.newChannel(url.openStream())) {
                fileOS = new FileOutputStream(file);
                FileChannel fileChannel = fileOS.getChannel();
                // Long.MAX_VALUE as the count makes the copy run until the source stream ends.
                fileChannel.transferFrom(read, 0, Long.MAX_VALUE);
            }
        } catch (IOException | URISyntaxException e) {
            e.printStackTrace();
            new Message(sender, Messages.UPDATE__DOWNLOAD_FAIL).send();
            // Returning here skips the success message, while finally still closes the output
            // stream.
            return;
        } finally {
            try {
                if (fileOS != null) {
                    fileOS.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        new Message(sender, Messages.UPDATE__DOWNLOAD_SUCCESS).send();
    }

    /**
     * Fetches the versions from the url and adds a new PluginVersion object for each of them, in
     * place of those of the last fetch
     */
    public static synchronized void refresh() {
        JsonArray array = getJSONOnline();
        // The list is cleared only after the fetch, and a failed fetch yields an empty array,
        // which leaves the list empty.
        Main.versions.clear();
        for (Object obj : array) {
            new PluginVersion((JsonObject) obj);
        }
    }

    /**
     *
     * @param refresh not used, the versions are always fetched online
     *
     * @return the PluginVersion object associated with the latest version
     */
    public static synchronized PluginVersion getLatestVersion(boolean refresh) {
        refresh();
        // Latest means the last element in response order; null when nothing was fetched.
        return Main.versions.isEmpty() ? null : Main.versions.get(Main.versions.size() - 1);
    }

    public static void check(CommandSender sender, boolean refresh) {
        new BukkitRunnable() {
            public void run() {
                PluginVersion v = PluginVersion.getLatestVersion(refresh);
                if (v == null) {
                    new Message(sender, Messages.UPDATE__CHECK_FAIL_CONNECTION).send();
                    return;
                }
                if (!v.isLatest()) {
                    // Sent whenever the versions differ, even when the remote one is older.
                    new Message(sender, "&bThere is an update available: &a" + Main.plugin.getDescription().getVersion() + "&b -> &a" + v.getVersion() + "&b.").send();
                } else if (sender == Bukkit.getConsoleSender()) {
                    new Message(sender, "&aThe plugin is up-to-date.").send();
                }
            }
        }.runTaskAsynchronously(Main.plugin);
    }

    private static JsonArray getJSONOnline() {
        String agent = Main.plugin.getDescription().getName() + "-v" + Main.plugin.getDescription().getVersion();
        // request JSON from CurseForge
        HttpsURLConnection con = null;
        String response = "";
        try {
            // Any network or URI error is printed and leaves response empty, which becomes an
            // empty array below.
            con = (HttpsURLConnection) new URI(url).toURL().openConnection();
            con.setRequestProperty("User-Agent", agent);

            BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            // Only the first line is read, so the whole JSON array must arrive on one line.
            response = reader.readLine();
        } catch (IOException | URISyntaxException e) {
            e.printStackTrace();
        } finally {
            try {
                // Calls getInputStream again just to close it; an error here is printed only.
                if (con != null) con.getInputStream().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // nothing received, e.g. the request failed
        if (response == null || response.isEmpty()) return new JsonArray();

        // parse JSON
        return JsonParser.parseString(response).getAsJsonArray();
    }

    public static File getPluginFile() {
        try {
            // Reads the private file field of JavaPlugin by reflection; any failure prints the
            // trace and returns null.
            Field f = Class.forName("org.bukkit.plugin.java.JavaPlugin").getDeclaredField("file");
            f.setAccessible(true);
            File file = (File) f.get(Main.plugin);
            f.setAccessible(false);
            return file;
        } catch (SecurityException | IllegalAccessException | IllegalArgumentException | NoSuchFieldException | ClassNotFoundException e) {
            e.printStackTrace();
        } return null;
    }

    private static File getUpdateFolder() {
        // bukkit.yml is looked for two directory levels above the jar.
        File bukkit = new File(Objects.requireNonNull(getPluginFile()).getParentFile().getParentFile(), "bukkit.yml");
        FileConfiguration config = YamlConfiguration.loadConfiguration(bukkit);
        String updateFolder = config.getString("settings.update-folder");
        if (updateFolder == null) updateFolder = "updatefolder";
        // The folder name, from settings.update-folder or "updatefolder" when unset, is resolved
        // inside the jar's directory.
        return new File(getPluginFile().getParentFile(), updateFolder);
    }

}
