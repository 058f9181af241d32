/*
 * Checks the remote files list for a newer plugin version and caches the result in static fields,
 * so later calls can report it without a network request. checkForUpdates() fetches the latest
 * name, then stores the current and latest versions and whether an update exists.
 * checkUpdateOnline() runs that check on the main thread or off it, messages the sender and may
 * install through PluginVersion. checkUpdateOffline() only reads what the last online check left,
 * so it says nothing before one has succeeded.
 */
package me.altazo.ChunkLoader;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import me.altazo.ChunkLoader.core.JavaUtil;
import me.altazo.ChunkLoader.core.Main;
import me.altazo.ChunkLoader.core.Message;
import me.altazo.ChunkLoader.core.Messages;
import me.altazo.ChunkLoader.files.Config;
import me.altazo.ChunkLoader.version.VersionHandler;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class Updater {

    /**
     * Same project id as PluginVersion.id.
     */
    private static final int id = 383614;

    /**
     * Written by checkForUpdates and read by both public methods; false until a check finds an
     * update.
     */
    private static boolean updateAvailable = false;
    private static String latestVersion;
    private static String currentVersion;

    public enum UpdatePriority {
        LOW, HIGH
    }

    private static String getLatestOnlineVersion() {
        final URL url;

        try {
            url = new URI("https://servermods.forgesvc.net/servermods/files?projectIds=" + id).toURL();

            String output = JavaUtil.readFile(url, null);
            // A null from readFile means nothing was read, which checkForUpdates reports as a
            // connection failure.
            if (output == null) return null;
            JsonArray array = new Gson().fromJson(output, JsonArray.class);

            // Takes the last array entry's name; an empty array gives get(-1), which throws
            // IndexOutOfBoundsException and is caught below.
            String[] vParts = array.get(array.size() - 1).getAsJsonObject().get("name").getAsString().split("v.");

            // A name with no match for the regex "v." splits into one piece, which is reported as
            // a crash instead of indexing past it.
            if (vParts.length < 2) {
                Main.createCrashReport("IndexOutOfBounds - " + String.join("", vParts) + " isn't in format '* v.*'");
                return null;
            }

            return vParts[1];
        } catch (MalformedURLException | URISyntaxException | IndexOutOfBoundsException e1) {
            e1.printStackTrace();
            Main.createCrashReport(e1);
        }
        return null;
    }

    private static boolean checkForUpdates() {
        latestVersion = getLatestOnlineVersion();

        // The cached fields keep their previous values when the fetch fails.
        if (latestVersion == null)
            return false;

        currentVersion = Main.plugin.getDescription().getVersion();
        updateAvailable = VersionHandler.isPluginVersionNewer(currentVersion, latestVersion);
        return true;
    }

    /**
     * UpdatePriority.LOW = async check<br>
     * UpdatePriority.HIGH = sync check
     * @param up check priority
     */
    public static void checkUpdateOnline(CommandSender sender, UpdatePriority up) {
        BukkitRunnable run = new BukkitRunnable() {
            @Override
            public void run() {
                if (checkForUpdates()) {
                    if (updateAvailable) {
                        new Message(sender, Messages.UPDATE__CHECK_SUCCESS_NEW_VERSION)
                                .applyUpdateFormat(currentVersion, latestVersion)
                                .send();
                        if (Config.get().getBoolean(Main.configkey_installupdate))
                            PluginVersion.getLatestVersion(true).install(sender);
                        return;
                    }

                    // The console gets a log line, while a player hears of no update only on a
                    // HIGH check.
                    if (sender == Bukkit.getConsoleSender()) Main.plugin.getLogger().info("The plugin is up-to-date.");
                    else if (sender instanceof Player && up == UpdatePriority.HIGH)
                        new Message(sender, Messages.UPDATE__CHECK_SUCCESS_UP_TO_DATE).send();
                } else
                    new Message(sender, Messages.UPDATE__CHECK_FAIL_CONNECTION).send();
            }
        };

        // HIGH runs on the main server thread at the next tick and LOW runs asynchronously.
        if (up == UpdatePriority.HIGH) run.runTask(Main.plugin);
        else if (up == UpdatePriority.LOW) run.runTaskAsynchronously(Main.plugin);
    }

    /**
     * Writes if updates are available, depending on cached values of a previous online check
     * @param sender who to send the message when an update is available
     */
    public static void checkUpdateOffline(CommandSender sender) {
        if (updateAvailable) {
            new Message(sender, Messages.UPDATE__CHECK_SUCCESS_NEW_VERSION)
                    .applyUpdateFormat(currentVersion, latestVersion)
                    .send();
        }
    }

}
