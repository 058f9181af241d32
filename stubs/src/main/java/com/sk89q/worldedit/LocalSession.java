// Stand-in (stubs/) for WorldEdit: a player's session, holding the two corners of the selection.
package com.sk89q.worldedit;

import com.sk89q.worldedit.math.BlockVector2;
import com.sk89q.worldedit.regions.Region;
import com.sk89q.worldedit.world.World;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;

public class LocalSession {
    private final Location[] corners = new Location[2];

    /** Sets corner 1 or 2, as //pos1 and //pos2 do. */
    public void setCorner(int corner, Location location) {
        corners[corner - 1] = location;
    }

    /** Null until both corners are set in one world. */
    public World getSelectionWorld() {
        if (corners[0] == null || corners[1] == null || corners[0].getWorld() != corners[1].getWorld()) return null;
        return corners[0].getWorld()::getName;
    }

    /** The cuboid between the corners; its chunks are the chunk coordinates it covers. */
    public Region getSelection(World world) throws IncompleteRegionException {
        if (getSelectionWorld() == null) throw new IncompleteRegionException();
        Set<BlockVector2> chunks = new HashSet<>();
        int x1 = corners[0].getBlockX() >> 4, x2 = corners[1].getBlockX() >> 4;
        int z1 = corners[0].getBlockZ() >> 4, z2 = corners[1].getBlockZ() >> 4;
        for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++)
            for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) chunks.add(BlockVector2.at(x, z));
        return () -> chunks;
    }
}
