/*
 * Checks the /chunk worldedit commands, and the addchunk and removechunk forms that take an extra
 * argument, against selections made with //pos1 and //pos2. Most tests go through run, so the
 * selection exists before the lines under test are typed.
 */
package me.altazo.ChunkLoader;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorldEditTest {

    @TempDir
    Path dir;

    /** Steve selects chunks 0..1 x 0..1 and stands in chunk 0, 0. */
    private static final String[] SELECT = {"join Steve op", "as Steve //pos1", "tp Steve 20 20", "as Steve //pos2", "tp Steve 0 0"};

    /**
     * Puts SELECT ahead of the lines. Corners at blocks 0, 0 and 20, 20 (20 / 16 rounds down to
     * chunk 1) give a four-chunk selection while Steve stands in chunk 0, 0.
     */
    private String run(String... lines) throws Exception {
        String[] all = new String[SELECT.length + lines.length];
        System.arraycopy(SELECT, 0, all, 0, SELECT.length);
        System.arraycopy(lines, 0, all, SELECT.length, lines.length);
        return StandIn.run(dir, all);
    }

    @Test
    void selectionGetsAndLosesManualLoading() throws Exception {
        // The player's own chunk is enabled first, yet worldedit enable must still count all four
        // selected chunks. Disable then removes every one of them, leaving no ticket.
        String out = run("as Steve /chunk enable", "as Steve /chunk worldedit enable", "chunk list", "tickets",
                "as Steve /chunk worldedit disable", "chunk list", "tickets");
        assertTrue(out.contains("The selected chunks (4) are now manually loaded."), out);
        assertTrue(out.contains("Manual loaded chunks (4): 0, 0, world; "), out);
        assertTrue(out.contains("Ticket 1, 1, world: ChunkLoader"), out);
        assertTrue(out.contains("The selected chunks (4) are no longer manually loaded."), out);
        assertTrue(out.contains("No chunks are manually loaded.\n[ChunkLoader] No groups.\nNo chunk holds a ticket."), out);
    }

    @Test
    void selectionJoinsAndLeavesAGroup() throws Exception {
        // Without a group name, addtogroup is refused. addchunk with true uses the selection and
        // finds all four chunks already in farm. After re-adding, removechunk with yes removes
        // just one chunk, leaving three.
        String out = run("chunk group create farm", "as Steve /chunk worldedit addtogroup",
                "as Steve /chunk worldedit addtogroup farm", "as Steve /chunk group addchunk farm true",
                "as Steve /chunk worldedit removefromgroup farm", "as Steve /chunk group addchunk farm true", "as Steve /chunk group removechunk farm yes",
                "chunk list");
        assertTrue(out.contains("Invalid arguments: /chunk worldedit addtogroup <groupname>"), out);
        assertTrue(out.contains("This chunks (4) are added to the group farm."), out);
        assertTrue(out.contains("This chunks (4) are already in group farm."), out);
        assertTrue(out.contains("This chunks (4) are removed from the group farm."), out);
        assertTrue(out.contains("This chunks (1) are removed from the group farm.") && out.contains("Group farm (3): "), out);
    }

    @Test
    void noSelectionOrNoWorldEdit() throws Exception {
        // Only //pos1 is set, so both selection commands report an invalid selection. With
        // --no-worldedit, the same commands report that WorldEdit is not loaded.
        String out = StandIn.run(dir, "join Steve op", "chunk group create farm", "as Steve //pos1",
                "as Steve /chunk worldedit enable", "as Steve /chunk group addchunk farm true");
        assertTrue(out.contains("[Steve] [ChunkLoader] Invalid WorldEdit selection. Please select a region.\n"
                + "[INFO] Steve issued server command: /chunk group addchunk farm true\n"
                + "[Steve] [ChunkLoader] Invalid WorldEdit selection."), out);
        out = StandIn.run(dir, List.of("--no-worldedit"), "join Steve op", "as Steve /chunk group addchunk farm true",
                "as Steve /chunk worldedit addtogroup farm");
        assertTrue(out.contains("WorldEdit is not loaded.\n[INFO] Steve issued server command: /chunk worldedit addtogroup farm\n"
                + "[Steve] [ChunkLoader] WorldEdit is not loaded."), out);
    }
}
