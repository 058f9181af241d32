/*
 * Turns a player's WorldEdit selection into Bukkit chunks. The player's session gives the
 * selection region, whose chunk coordinates are mapped to chunks of the Bukkit world with the same
 * name as the selection world.
 */
package me.altazo.ChunkLoader.plugin;

import com.sk89q.worldedit.IncompleteRegionException;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldedit.math.BlockVector2;
import com.sk89q.worldedit.regions.Region;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import me.altazo.ChunkLoader.core.Main;
import me.altazo.ChunkLoader.core.Message;
import me.altazo.ChunkLoader.core.Messages;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class WorldEditUtil {
    public static Chunk getChunk(BlockVector2 v, World world) {
        return world.getChunkAt(v.getBlockX(), v.getBlockZ());
    }

    /**
     * Putting the chunks in a HashSet removes repeats.
     */
    public static Set<Chunk> getChunks(Set<BlockVector2> set, World world) {
        Set<Chunk> out = new HashSet<>();
        for(BlockVector2 v : set) out.add(getChunk(v, world));
        return out;
    }

    /**
     * Returns an empty set when WorldEdit is absent. Returns null after messaging the player when
     * there is no complete selection. Callers must handle both cases.
     */
    public static Set<Chunk> getChunks(Player p) {
        WorldEditPlugin worldEditPlugin = Main.getWorldEdit();

        if(worldEditPlugin == null) return Collections.emptySet();

        Region region;
        LocalSession localSession = worldEditPlugin.getSession(p);
        com.sk89q.worldedit.world.World selectionWorld = localSession.getSelectionWorld();

        try {
            // A selection without a world is handled like an incomplete region, so both cases
            // share the one message and the null return.
            if(selectionWorld == null) throw new IncompleteRegionException();
            region = localSession.getSelection(selectionWorld);
        } catch (IncompleteRegionException ex) {
            new Message(p, Messages.WORLDEDIT__INVALID_SELECTION).send();
            return null;
        }

        // Chunks are resolved in the selection world, not in the player's current world.
        return getChunks(region.getChunks(), Bukkit.getWorld(selectionWorld.getName()));
    }
}
