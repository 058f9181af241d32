// Stand-in (stubs/) for the server internals that the plugin's ChunkWrapper reflects on (version 20 names).
package net.minecraft.world.level.chunk;

public class ChunkStatus {
    /** The status of a fully loaded chunk. */
    public static final ChunkStatus n = new ChunkStatus();
}
