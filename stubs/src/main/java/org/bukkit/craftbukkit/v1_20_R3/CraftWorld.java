// Stand-in (stubs/) for a server world: chunk tickets, the vanilla force-load flag, and the
// internals that the plugin's ChunkWrapper reflects on (version 20 names, see STANDIN.md).
package org.bukkit.craftbukkit.v1_20_R3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Chunk;
import org.bukkit.GameRule;
import org.bukkit.World;
import org.bukkit.plugin.Plugin;

public class CraftWorld implements World {
    /** Chunks within this many chunks of a player are loaded by that player. */
    static final int VIEW_DISTANCE = 8;

    private final CraftServer server;
    private final String name;
    final Map<Long, Set<Plugin>> tickets = new LinkedHashMap<>();
    final Set<Long> forced = new HashSet<>();
    final Map<Long, Integer> tickRounds = new HashMap<>();
    public final WorldServer handle = new WorldServer();

    CraftWorld(CraftServer server, String name) {
        this.server = server;
        this.name = name;
    }

    static long key(int x, int z) {
        return ((long) x << 32) | (z & 0xffffffffL);
    }

    boolean playerNear(int x, int z) {
        for (CraftPlayer p : server.players.values()) {
            Chunk c = p.getLocation().getChunk();
            if (p.getWorld() == this && Math.max(Math.abs(c.getX() - x), Math.abs(c.getZ() - z)) <= VIEW_DISTANCE) return true;
        }
        return false;
    }

    boolean isLoaded(int x, int z) {
        return tickets.containsKey(key(x, z)) || forced.contains(key(x, z)) || playerNear(x, z);
    }

    @Override public String getName() { return name; }
    @Override public Chunk getChunkAt(int x, int z) { return new CraftChunk(this, x, z); }
    @Override public <T> T getGameRuleValue(GameRule<T> rule) { return rule.getDefaultValue(); }

    @Override
    public Map<Plugin, Collection<Chunk>> getPluginChunkTickets() {
        Map<Plugin, Collection<Chunk>> out = new HashMap<>();
        tickets.forEach((k, plugins) -> {
            for (Plugin p : plugins) out.computeIfAbsent(p, x -> new ArrayList<>()).add(getChunkAt((int) (k >> 32), (int) (long) k));
        });
        return out;
    }

    /** The world-server object: loaded chunks, random ticks and the chunk provider. */
    public class WorldServer {
        public LevelChunk getChunkIfLoaded(int x, int z) {
            return isLoaded(x, z) ? new LevelChunk(new ChunkPos(x, z)) : null;
        }

        /** One random-tick round of the chunk, counted for the console's ticks line. */
        public void a(LevelChunk chunk, int randomTickSpeed) {
            tickRounds.merge(key(chunk.f().x(), chunk.f().z()), 1, Integer::sum);
        }

        public ChunkProvider k() {
            return new ChunkProvider();
        }
    }

    public class ChunkProvider {
        public final ChunkMap a = new ChunkMap();
    }

    public class ChunkMap {
        /** True when a player in this world is within view distance of the chunk. */
        boolean c(ChunkPos pos) {
            return playerNear(pos.x(), pos.z());
        }
    }

    public record LevelChunk(ChunkPos f) {
    }

    public record ChunkPos(int x, int z) {
    }
}
