/*
 * Drives the /chunk command through whole server runs and checks the chat and console output
 * together with the chunk tickets the server lists. Each test starts a fresh server through
 * StandIn, types its lines in order and asserts on the joined output. Assertions that span a
 * newline therefore also fix the order of two printed lines.
 */
package me.altazo.ChunkLoader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChunkCmdTest {

    /**
     * JUnit gives each test a new empty folder, so files from one test never reach another; the
     * restart test reuses it across its three runs.
     */
    @TempDir
    Path dir;

    @Test
    void playerChunkGetsAndLosesManualLoading() throws Exception {
        // Block 40, 40 lies in chunk 2, 2, since a chunk spans 16 blocks. The second enable must
        // report the chunk as already loaded, and after disable the ticket list must be empty.
        String out = StandIn.run(dir, "join Steve op", "tp Steve 40 40", "as Steve /chunk enable", "tickets",
                "as Steve /chunk enable", "as Steve /chunk", "as Steve /chunk disable", "tickets", "as Steve /chunk test");
        assertTrue(out.contains("Chunk at 2, 2, world is now manually loaded.\nTicket 2, 2, world: ChunkLoader"), out);
        assertTrue(out.contains("The chunk at 2, 2, world is already manually loaded."), out);
        assertTrue(out.contains("Chunk : 2, 2, world") && out.contains("ForceLoaded : ENABLED")
                && out.contains("Manual loaded : ENABLED") && out.contains("Plugin Status : ENABLED"), out);
        assertTrue(out.contains("isn't manually loaded anymore.\nNo chunk holds a ticket."), out);
        assertTrue(out.contains("[Steve] Test"), out);
    }

    @Test
    void statusDropsAndGivesBackEveryTicket() throws Exception {
        // Status disable must drop every ticket while the chunk stays recorded as manual, and
        // enable must give the ticket back. A second enable only reports the current status, and
        // "on" is refused as an invalid argument.
        String out = StandIn.run(dir, "join Steve op", "as Steve /chunk enable", "chunk status disable", "tickets",
                "as Steve /chunk", "chunk status enable", "tickets", "chunk status enable", "chunk status on");
        assertTrue(out.contains("status of ChunkLoader to DISABLED.\nNo chunk holds a ticket."), out);
        assertTrue(out.contains("ForceLoaded : DISABLED BY STATUS"), out);
        assertTrue(out.contains("status of ChunkLoader to ENABLED.\nTicket 0, 0, world: ChunkLoader"), out);
        assertTrue(out.contains("Current status of ChunkLoader: ENABLED."), out);
        assertTrue(out.contains("Invalid arguments: /chunk status <enable|disable|ticked>"), out);
    }

    @Test
    void groupsFollowTheNameRulesAndLoadTheirChunks() throws Exception {
        // A name made only of digits, or holding a comma, is refused like a duplicate name, and
        // renaming to a digit-only name fails too; block 100, 100 is chunk 6, 6. Disabling the
        // group drops its ticket. The second removechunk reports the chunk as not in the group,
        // and no ticket is left.
        String out = StandIn.run(dir, "join Steve op", "as Steve /chunk group create farm", "as Steve /chunk group create 123",
                "as Steve /chunk group create a,b", "as Steve /chunk group create farm", "tp Steve 100 100",
                "as Steve /chunk group addchunk farm", "tickets", "as Steve /chunk group rename farm 42",
                "as Steve /chunk group rename farm mine", "chunk disable mine", "tickets", "chunk enable mine",
                "as Steve /chunk group removechunk mine", "as Steve /chunk group removechunk mine", "tickets",
                "chunk group delete mine", "chunk list");
        assertTrue(out.contains("The group farm is succesfully created."), out);
        for (String name : new String[]{"123", "a,b", "farm"})
            assertTrue(out.contains("Failed to create group " + name + ".\n[Steve] [ChunkLoader] Make sure that the name is unique"), out);
        assertTrue(out.contains("This chunks (1) are added to the group farm.\nTicket 6, 6, world: ChunkLoader"), out);
        assertTrue(out.contains("Failed to rename group farm."), out);
        assertTrue(out.contains("The group farm is succesfully changed to mine."), out);
        assertTrue(out.contains("The group mine is not longer loaded.\nNo chunk holds a ticket."), out);
        assertTrue(out.contains("This chunks (1) are not in group mine yet.\nNo chunk holds a ticket."), out);
        assertTrue(out.contains("The group mine is succesfully deleted.") && out.contains("No groups."), out);
    }

    @Test
    void tabCompletionOffersSubCommandsAndGroups() throws Exception {
        // Group shut is disabled so that completing /chunk enable offers only it. The console is
        // offered three group sub-commands, while a player is offered five.
        String out = StandIn.run(dir, "join Steve op", "chunk group create open", "chunk group create shut",
                "chunk disable shut", "tab Steve /chunk ", "tab console chunk group ", "tab Steve /chunk group ",
                "tab Steve /chunk enable ", "tab Steve /chunk st");
        assertTrue(out.contains("Tab: [disable, enable, group, info, list, status, worldedit]"), out);
        assertTrue(out.contains("Tab: [create, delete, rename]"), out);
        assertTrue(out.contains("Tab: [addchunk, create, delete, removechunk, rename]"), out);
        assertTrue(out.contains("Tab: [shut]") && out.contains("Tab: [status]"), out);
    }

    @Test
    void permissionsAndPlayerOnlyCommands() throws Exception {
        // The console's chunk enable and worldedit addtogroup are the two player-only refusals
        // counted below. Alex joins without op and is refused until each permission node is
        // granted.
        String out = StandIn.run(dir, "chunk enable", "chunk group create farm", "chunk worldedit addtogroup farm", "join Alex",
                "as Alex /chunk list", "perm Alex chunkloader.list", "as Alex /chunk list", "as Alex /chunk group addchunk farm",
                "perm Alex chunkloader.group.addchunk", "as Alex /chunk group addchunk farm");
        // split returns one more piece than there are matches, hence the minus one.
        assertEquals(2, out.split("You have to be an in-gamem player to execute this command.").length - 1, out);
        assertTrue(out.contains("[Alex] [ChunkLoader] You don't have permission to execute this command."), out);
        assertTrue(out.contains("[Alex] [ChunkLoader] No chunks are manually loaded."), out);
        assertTrue(out.contains("[Alex] [ChunkLoader] This chunks (1) are added to the group farm."), out);
    }

    @Test
    void chunksGroupsAndStatusSurviveARestart() throws Exception {
        // The first run leaves one manual chunk, a loaded group farm, an unloaded group idle and a
        // disabled status in the files. The later runs start from those files.
        StandIn.run(dir, "join Steve op", "as Steve /chunk enable", "chunk group create farm", "tp Steve 100 100",
                "as Steve /chunk group addchunk farm", "chunk group create idle", "tp Steve 200 200",
                "as Steve /chunk group addchunk idle", "chunk disable idle", "chunk status disable");
        String out = StandIn.run(dir, "tickets", "chunk list", "chunk status enable", "tickets");
        assertTrue(out.contains("Manual loaded chunks (1): 0, 0, world"), out);
        assertTrue(out.contains(" - Group farm (1): 6, 6, world") && out.contains(" - Group idle (1): 12, 12, world"), out);
        // Right after start, with the status still disabled, no ticket may exist.
        assertTrue(out.contains("Done: type a console line, or stop\nNo chunk holds a ticket."), out);
        assertTrue(out.contains("Ticket 0, 0, world: ChunkLoader\nTicket 6, 6, world: ChunkLoader"), out);
        // The chunk of the unloaded group gets no ticket: not from a status change, nor at a start.
        assertFalse(out.contains("Ticket 12, 12"), out);
        // Run three starts with the status left enabled, so tickets come back at start. idle is
        // still the only group offered for enable, and switching to ticked must not give it a
        // ticket either.
        out = StandIn.run(dir, "tickets", "tab console chunk enable ", "chunk status ticked", "tickets");
        assertTrue(out.contains("Ticket 0, 0, world: ChunkLoader") && out.contains("Tab: [idle]"), out);
        assertFalse(out.contains("Ticket 12, 12"), out);
        assertFalse(out.contains("Failed to load group"), out);
    }
}
