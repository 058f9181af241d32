/*
 * Every test class goes through run, and each call owns one server process. file and write work on
 * the plugins folder under the same directory, so write must come before run for the server to
 * read the text at start.
 */
package me.altazo.ChunkLoader;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts the stand-in server through the README's start command (stubs/start.sh) with the built
 * plugin jar, types console lines into it and returns all it printed. A line "sleep N" waits N ms
 * instead. Every run must end by itself and print no stack trace.
 */
final class StandIn {

    static String run(Path dir, String... lines) throws Exception {
        return run(dir, List.of(), lines);
    }

    /**
     * Options go to the start script after the directory, for example --updates or --no-worldedit.
     */
    static String run(Path dir, List<String> options, String... lines) throws Exception {
        List<String> command = new ArrayList<>(List.of("bash", "stubs/start.sh", "--dir", dir.toString()));
        command.addAll(options);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Output is drained on its own thread, so the process never blocks on a full pipe while
        // lines are being typed.
        Thread reader = new Thread(() -> {
            try {
                process.getInputStream().transferTo(out);
            } catch (IOException ignored) { }
        });
        reader.start();
        try (Writer console = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
            // Waits up to 300 times 50 ms, 15 seconds, for the ready line; if it never comes, the
            // lines are typed anyway.
            for (int i = 0; i < 300 && !out.toString().contains("Done:"); i++) Thread.sleep(50);
            for (String line : lines) {
                // For "sleep 300", substring(6) skips the six characters of "sleep " and waits 300
                // ms.
                if (line.startsWith("sleep ")) Thread.sleep(Long.parseLong(line.substring(6)));
                else console.write(line + "\n");
                console.flush();
            }
            // stop is the last line of every run, so the process ends and waitFor can return.
            console.write("stop\n");
        }
        assertTrue(process.waitFor(60, TimeUnit.SECONDS), "the server did not stop");
        // Joining the reader makes sure all output has been copied before it is turned into a
        // string.
        reader.join();
        String printed = out.toString(StandardCharsets.UTF_8);
        assertFalse(printed.contains("\tat "), printed);
        return printed;
    }

    static String file(Path dir, String name) throws IOException {
        return Files.readString(dir.resolve("plugins").resolve(name));
    }

    static void write(Path dir, String name, String text) throws IOException {
        Path path = dir.resolve("plugins").resolve(name);
        Files.createDirectories(path.getParent());
        Files.writeString(path, text);
    }
}
