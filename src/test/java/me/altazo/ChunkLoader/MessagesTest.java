/*
 * Writes config.yml or database.yml into the plugin folder before a start and checks how the
 * plugin reads, completes and rewrites them. It covers a changed message kept across two starts,
 * an old database raised to the current version, and a version the plugin can't place.
 */
package me.altazo.ChunkLoader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MessagesTest {

    @TempDir
    Path dir;

    @Test
    void changedMessageIsReadAndSurvivesRestarts() throws Exception {
        // The gone key must be removed from the file, while the changed success message is kept
        // and missing keys such as already-existing are written in.
        StandIn.write(dir, "ChunkLoader/config.yml",
                "messages:\n  gone:\n    key: old\n  group:\n    create:\n      success: '&aMade %groupname%!'\n");
        String out = StandIn.run(dir, "join Steve op", "as Steve /chunk group create farm");
        assertTrue(out.contains("[Steve] [ChunkLoader] Made farm!"), out);
        out = StandIn.run(dir, "join Steve op", "as Steve /chunk group create barn");
        assertTrue(out.contains("[Steve] [ChunkLoader] Made barn!"), out);
        String config = StandIn.file(dir, "ChunkLoader/config.yml");
        assertTrue(config.contains("success: '&aMade %groupname%!'") && config.contains("already-existing:"), config);
        assertFalse(config.contains("gone"), config);
    }

    @Test
    void oldDatabaseIsSteppedUp() throws Exception {
        // The version 1.0.5 database stores its group under a number key with capitalised fields.
        // After the update the group keeps its name and loaded flag and gets its ticket. The
        // stored message is replaced by the current default instead of kept.
        StandIn.write(dir, "ChunkLoader/database.yml",
                "version: 1.0.5\nGroups:\n  3:\n    Name: old\n    Loaded: true\n    Chunks:\n    - 2, 2, world\n");
        StandIn.write(dir, "ChunkLoader/config.yml", "messages:\n  group:\n    addchunk:\n      success: 'old wording'\n");
        String out = StandIn.run(dir, "chunk list", "tickets");
        assertTrue(out.contains("[INFO] [ChunkLoader] Successfully updated all files to v1.1.1."), out);
        assertTrue(out.contains(" - Group old (1): 2, 2, world\nTicket 2, 2, world: ChunkLoader"), out);
        assertTrue(StandIn.file(dir, "ChunkLoader/database.yml").contains("version: 1.1.1"));
        String config = StandIn.file(dir, "ChunkLoader/config.yml");
        assertTrue(config.contains("install-updates: false") && !config.contains("old wording"), config);
        assertTrue(config.contains("success: '&aThis chunks (&2%#chunks%&a) are added to the group &2%groupname%&a.'"), config);
    }

    @Test
    void unknownVersionIsReported() throws Exception {
        // An unknown version stops the update, which is reported on the console and in exactly one
        // crash-*.txt report, yet the plugin still answers commands.
        StandIn.write(dir, "ChunkLoader/database.yml", "version: 0.9\n");
        String out = StandIn.run(dir, "chunk list");
        assertTrue(out.contains("[SEVERE] Unable to update files: invalid version.\n"
                + "[SEVERE] Please remove the line 'version: ' in database.yml and restart your server.\n"
                + "[SEVERE] Database: 0.9  -  Plugin: 1.1.1"), out);
        assertTrue(out.contains("No chunks are manually loaded."), out);
        File[] reports = dir.resolve("plugins/ChunkLoader").toFile().listFiles((d, n) -> n.matches("crash-.*\\.txt"));
        assertEquals(1, reports.length);
        assertTrue(Files.readString(reports[0].toPath()).contains("INFO: Invalid version in database.yml."));
    }
}
