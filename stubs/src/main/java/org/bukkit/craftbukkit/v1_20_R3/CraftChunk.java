// Stand-in (stubs/) for a server chunk: equal by world, x and z; its tickets live in its world.
package org.bukkit.craftbukkit.v1_20_R3;

import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

import net.minecraft.world.level.chunk.ChunkStatus;

import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.plugin.Plugin;

public class CraftChunk implements Chunk {
    private final CraftWorld world;
    private final int x, z;
    private final CraftWorld.WorldServer worldServer;

    CraftChunk(CraftWorld world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
        this.worldServer = world.handle;
    }

    /**
     * This builds a new handle on every call and ignores the status, whereas CraftBukkit fetches
     * the server's chunk, loading it to that status.
     */
    public CraftWorld.LevelChunk getHandle(ChunkStatus status) {
        return new CraftWorld.LevelChunk(new CraftWorld.ChunkPos(x, z));
    }

    @Override public int getX() { return x; }
    @Override public int getZ() { return z; }
    @Override public World getWorld() { return world; }
    @Override public boolean isForceLoaded() { return world.forced.contains(CraftWorld.key(x, z)); }

    @Override
    public boolean addPluginChunkTicket(Plugin plugin) {
        return world.tickets.computeIfAbsent(CraftWorld.key(x, z), k -> new LinkedHashSet<>()).add(plugin);
    }

    @Override
    public boolean removePluginChunkTicket(Plugin plugin) {
        Set<Plugin> holders = world.tickets.get(CraftWorld.key(x, z));
        if (holders == null || !holders.remove(plugin)) return false;
        if (holders.isEmpty()) world.tickets.remove(CraftWorld.key(x, z));
        return true;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CraftChunk c && c.world == world && c.x == x && c.z == z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(world.getName(), x, z);
    }

    @Override
    public String toString() {
        return x + ", " + z + ", " + world.getName();
    }
}
