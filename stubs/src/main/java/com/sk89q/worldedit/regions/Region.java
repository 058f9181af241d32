// Stand-in (stubs/) for WorldEdit: a selected region.
package com.sk89q.worldedit.regions;

import com.sk89q.worldedit.math.BlockVector2;

import java.util.Set;

public interface Region {
    /** The chunk coordinates the region covers. */
    Set<BlockVector2> getChunks();
}
