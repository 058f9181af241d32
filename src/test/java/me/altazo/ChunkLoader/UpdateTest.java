/*
 * Tests the update check against a local list passed with --updates. It covers the message on the
 * console and to joining players, the up-to-date, developer and disabled cases, an unreachable
 * site, and downloading into the server's update folder. The version comparison is also tested on
 * its own.
 */
package me.altazo.ChunkLoader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import me.altazo.ChunkLoader.version.VersionHandler;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UpdateTest {

    /**
     * The text expected when the list names 1.2.0 while the plugin is 1.1.1.
     */
    private static final String NEWS = "There is an update available: 1.1.1 -> 1.2.0.";

    @TempDir
    Path dir;

    /** An update site that lists 1.1.1 and then 1.2.0, whose jar lies beside the list. */
    private List<String> newerListed() throws Exception {
        // The JSON lists both releases in order. The later download is checked against the text of
        // the jar file written next to list.json.
        Files.writeString(dir.resolve("list.json"), "[\n"
                + "{\"name\": \"ChunkLoader v.1.1.1\", \"downloadUrl\": \"https://servermods.forgesvc.net/files/ChunkLoader-1.1.1.jar\", \"releaseType\": \"release\"},\n"
                + "{\"name\": \"ChunkLoader v.1.2.0\", \"downloadUrl\": \"https://servermods.forgesvc.net/files/ChunkLoader-1.2.0.jar\", \"releaseType\": \"release\"}\n]");
        Files.writeString(dir.resolve("ChunkLoader-1.2.0.jar"), "the jar of 1.2.0");
        return List.of("--updates", dir.resolve("list.json").toString());
    }

    @Test
    void newerVersionIsToldOnTheConsoleAndToOpsOnJoin() throws Exception {
        // Steve as op and Bob with chunkloader.updatemessage are told on join, while Alex has
        // neither and must hear nothing. With install-updates unset, no download may start.
        String out = StandIn.run(dir, newerListed(), "sleep 1500", "join Steve op", "join Alex", "join Bob",
                "perm Bob chunkloader.updatemessage", "join Bob");
        assertTrue(out.contains("Done: type a console line, or stop\n[ChunkLoader] " + NEWS), out);
        assertTrue(out.contains("[Steve] [ChunkLoader] " + NEWS) && out.contains("[Bob] [ChunkLoader] " + NEWS), out);
        assertFalse(out.contains("[Alex]") || out.contains("Starting download"), out);
    }

    @Test
    void upToDateOrSkipped() throws Exception {
        String out = StandIn.run(dir, "sleep 1500", "join Steve op");
        assertTrue(out.contains("[INFO] [ChunkLoader] The plugin is up-to-date."), out);
        assertFalse(out.contains("[Steve] [ChunkLoader]"), out);
        // Each write replaces the whole file, so developer mode and then check-for-updates false
        // are tried one at a time.
        StandIn.write(dir, "ChunkLoader/config.yml", "developer: true\n");
        out = StandIn.run(dir, "sleep 1500");
        assertTrue(out.contains("[INFO] [ChunkLoader] Developer mode enabled. Checking for updates will be skipped."), out);
        assertFalse(out.contains("up-to-date"), out);
        StandIn.write(dir, "ChunkLoader/config.yml", "check-for-updates: false\n");
        out = StandIn.run(dir, "sleep 1500");
        assertFalse(out.contains("up-to-date") || out.contains("Developer mode") || out.contains("Failed to check"), out);
    }

    @Test
    void unreachableSiteIsReported() throws Exception {
        String out = StandIn.run(dir, List.of("--no-update-site"), "sleep 1500", "chunk list");
        assertTrue(out.contains("[ChunkLoader] Failed to check for updates: couldn't connect to servers.\n"), out);
        assertTrue(out.contains("No chunks are manually loaded."), out);
    }

    @Test
    void installUpdatesDownloadsIntoTheUpdateFolder() throws Exception {
        // With install-updates true, the jar lands as ChunkLoader.jar in updatefolder by default,
        // and in the folder named by update-folder in bukkit.yml once that is set.
        StandIn.write(dir, "ChunkLoader/config.yml", "install-updates: true\n");
        String out = StandIn.run(dir, newerListed(), "sleep 2000");
        assertTrue(out.contains(NEWS + "\n[ChunkLoader] Starting download of latest version.\n"
                + "[ChunkLoader] Succesfully downloaded the latest version."), out);
        assertEquals("the jar of 1.2.0", StandIn.file(dir, "updatefolder/ChunkLoader.jar"));
        Files.writeString(dir.resolve("bukkit.yml"), "settings:\n  update-folder: update\n");
        StandIn.run(dir, newerListed(), "sleep 2000");
        assertEquals("the jar of 1.2.0", StandIn.file(dir, "update/ChunkLoader.jar"));
    }

    @Test
    void versionsCompareByNumberPart() {
        // Parts compare as numbers, so 10 beats 1 in the third place and 2.0.0 beats 1.9.9; equal
        // versions are not newer.
        assertTrue(VersionHandler.isPluginVersionNewer("1.1.1", "1.1.10"));
        assertTrue(VersionHandler.isPluginVersionNewer("1.9.9", "2.0.0"));
        assertFalse(VersionHandler.isPluginVersionNewer("1.2.0", "1.1.9"));
        assertFalse(VersionHandler.isPluginVersionNewer("1.1.1", "1.1.1"));
    }
}
