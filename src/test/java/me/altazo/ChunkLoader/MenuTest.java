/*
 * Opens /chunkmenu as a player and clicks its slots, checking the menu the server prints after
 * each click and the tickets the clicks cause. It also checks that every click is cancelled, so no
 * item leaves a menu.
 */
package me.altazo.ChunkLoader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MenuTest {

    @TempDir
    Path dir;

    @Test
    void startMenuCyclesTheStatusAndOpensTheOthers() throws Exception {
        // Slot 2 of the start menu cycles the status from ENABLED to TICKED to DISABLED and on. It
        // drops all tickets on DISABLED and gives them back on the next click, while slots 1, 6
        // and 7 open the other menus and 49 closes it.
        String out = StandIn.run(dir, "join Steve op", "as Steve /chunk enable", "as Steve /chunkmenu", "click Steve 2",
                "click Steve 2", "tickets", "click Steve 2", "tickets", "click Steve 1", "click Steve 31", "click Steve 6",
                "click Steve 50", "click Steve 7", "click Steve 49");
        assertTrue(out.contains("[Steve] menu: Start\n[Steve]   slot 1: Chunk | Change settings of this chunk. | Click to open.\n"
                + "[Steve]   slot 2: Status - ENABLED | "), out);
        assertTrue(out.contains("slot 2: Status - TICKED"), out);
        assertTrue(out.contains("slot 2: Status - DISABLED | Click to change the status of all chunks. | No chunks are loaded by ChunkLoader."), out);
        assertTrue(out.contains("cancelled\nNo chunk holds a ticket."), out);
        assertTrue(out.contains("cancelled\nTicket 0, 0, world: ChunkLoader"), out);
        assertTrue(out.contains("menu: Chunk\n") && out.contains("menu: All Chunks | Page 1") && out.contains("menu: All Groups | Page 1"), out);
        assertTrue(out.contains("[Steve] menu closed\nClick on slot 49 cancelled"), out);
        // Nine clicks are typed, so a count of nine proves that each one was cancelled.
        assertEquals(9, out.split("Click on slot \\d+ cancelled").length - 1, out);
        assertFalse(out.contains("took the item"), out);
    }

    @Test
    void chunkMenuTogglesTheChunkAndItsGroups() throws Exception {
        // With no group, slot 15 of the chunk menu is marked unavailable, and clicking it only
        // redraws the menu; slot 11 turns on manual loading. Once farm exists, a right click on
        // farm adds this chunk and a second right click removes it. A left click then turns the
        // group's loading off, leaving farm with no chunk.
        String out = StandIn.run(dir, "join Steve op", "as Steve /chunkmenu", "click Steve 1", "click Steve 15",
                "click Steve 11", "tickets", "chunk group create farm", "click Steve 31", "click Steve 1", "click Steve 15",
                "click Steve 10 right", "click Steve 10 right", "click Steve 10 left", "chunk list");
        assertTrue(out.contains("slot 15: Groups - UNAVAILABLE | Control groups of this chunk. | Not available. There aren't any groups.\n"), out);
        assertTrue(out.contains("Click on slot 15 cancelled\n[Steve] menu: Chunk"), out);
        assertTrue(out.contains("slot 11: Manual Loaded - ENABLED") && out.contains("Ticket 0, 0, world: ChunkLoader"), out);
        assertTrue(out.contains("menu: Groups | Page 1\n") && out.contains("slot 10: farm - DNA ENABLED"), out);
        assertTrue(out.contains("slot 10: farm - ENABLED | Manage this group. | This group is currently loaded and contains this chunk."), out);
        assertTrue(out.contains("slot 10: farm - DNA DISABLED"), out);
        assertTrue(out.contains("Group farm (0): "), out);
    }

    @Test
    void allChunksAndAllGroupsToggleAndPage() throws Exception {
        // The fifteen groups g1 to g15 come first, so the all-groups menu needs a second page. The
        // 27 slots hold those 15 lines plus the 12 of rest.
        String[] lines = new String[27];
        for (int i = 0; i < 15; i++) lines[i] = "chunk group create g" + (i + 1);
        // Slot 53 turns to page 2, where g15 sits in slot 10 and is toggled off, and slot 45 leads
        // back to page 1. Chunk 0, 0 is force-loaded by the console while its only group is
        // disabled, so the all-chunks menu shows it as loaded by an unknown source until slot 10
        // is clicked.
        String[] rest = {"join Steve op", "as Steve /chunkmenu", "click Steve 7", "click Steve 53", "click Steve 10",
                "click Steve 45", "chunk group create farm", "as Steve /chunk group addchunk farm", "chunk disable farm",
                "forceload 0 0", "click Steve 48", "click Steve 10"};
        System.arraycopy(rest, 0, lines, 15, rest.length);
        String out = StandIn.run(dir, lines);
        assertTrue(out.contains("slot 53: Next page") && out.contains("menu: All Groups | Page 2\n[Steve]   slot 10: g15 - ENABLED"), out);
        assertTrue(out.contains("menu: All Groups | Page 2\n[Steve]   slot 10: g15 - DISABLED"), out);
        assertTrue(out.contains("menu: All Groups | Page 1\n[Steve]   slot 10: g1 - ENABLED"), out);
        assertTrue(out.contains("slot 10: 0, 0, world - LOADED BY UNKNOWN SOURCE | This chunk is loaded, but not by ChunkLoader."), out);
        assertTrue(out.contains("menu: All Chunks | Page 1\n[Steve]   slot 10: 0, 0, world - LOADED | This chunk is loaded."), out);
    }
}
