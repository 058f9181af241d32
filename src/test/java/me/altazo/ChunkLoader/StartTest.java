/*
 * Starts the server twice on the same folder, so the second start reads the files the first one
 * wrote, and checks that both starts enable and answer. config.yml must then hold a key for each
 * Messages entry, matched by the last part of its dotted key, plus the default settings.
 * database.yml must hold the version and an empty Groups map, and bStats must have its own config.
 */
package me.altazo.ChunkLoader;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import me.altazo.ChunkLoader.core.Messages;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

    @TempDir
    Path dir;

    @Test
    void enablesAnswersAndWritesItsFilesTwice() throws Exception {
        for (int start = 0; start < 2; start++) {
            String out = StandIn.run(dir, "chunk list");
            assertTrue(out.contains("[ChunkLoader] Enabling ChunkLoader v1.1.1"), out);
            assertTrue(out.contains("No chunks are manually loaded.") && out.contains("No groups."), out);
        }
        String config = StandIn.file(dir, "ChunkLoader/config.yml");
        for (Messages m : Messages.values()) {
            String[] key = m.getKey().split("\\.");
            assertTrue(config.contains("  " + key[key.length - 1] + ":"), m.getKey());
        }
        assertTrue(config.contains("check-for-updates: true") && config.contains("warn-when-plugin-is-disabled/toggled: true"), config);
        String database = StandIn.file(dir, "ChunkLoader/database.yml");
        assertTrue(database.contains("version: 1.1.1") && database.contains("Groups: {}"), database);
        assertTrue(StandIn.file(dir, "bStats/config.yml").contains("serverUuid"));
    }
}
