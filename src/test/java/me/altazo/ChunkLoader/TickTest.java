/*
 * Checks that the ticked status random-ticks the plugin's chunks far from any player. It reads the
 * rounds the server prints for a chunk when the console types ticks.
 */
package me.altazo.ChunkLoader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TickTest {

    @TempDir
    Path dir;

    /** The random-tick rounds printed for the chunk, in order. */
    private static List<Integer> rounds(String out, String chunk) {
        List<Integer> found = new ArrayList<>();
        Matcher m = Pattern.compile("Chunk " + chunk + " random-tick rounds: (\\d+)").matcher(out);
        while (m.find()) found.add(Integer.valueOf(m.group(1)));
        return found;
    }

    @Test
    void tickedStatusTicksChunksFarFromPlayers() throws Exception {
        // Steve marks chunks 0, 0 and 20, 20 (block 320 is chunk 20) and adds chunk 30, 0 to farm,
        // then returns to 0, 0. Chunk 20, 20 must get no rounds while enabled and more than three
        // once ticked, while Steve's own chunk gets none. After enable again, its count must stand
        // still.
        String out = StandIn.run(dir, "join Steve op", "as Steve /chunk enable", "tp Steve 320 320", "as Steve /chunk enable",
                "chunk group create farm", "tp Steve 480 0", "as Steve /chunk group addchunk farm", "tp Steve 0 0",
                "sleep 300", "ticks 20 20", "chunk status ticked", "sleep 500", "ticks 20 20", "ticks 30 0", "ticks 0 0",
                "chunk status enable", "ticks 20 20", "sleep 300", "ticks 20 20", "chunk status ticked");
        List<Integer> far = rounds(out, "20, 20");
        assertEquals(0, far.get(0), out);
        assertTrue(far.get(1) > 3 && rounds(out, "30, 0").get(0) > 3, out);
        assertEquals(0, rounds(out, "0, 0").get(0), out);
        assertEquals(far.get(2), far.get(3), out);

        // The second run shows that ticked survives a restart and that disable stops the rounds.
        out = StandIn.run(dir, "sleep 500", "ticks 20 20", "chunk status disable", "ticks 20 20", "sleep 300", "ticks 20 20");
        far = rounds(out, "20, 20");
        assertTrue(far.get(0) > 3, out);
        assertEquals(far.get(1), far.get(2), out);
    }
}
