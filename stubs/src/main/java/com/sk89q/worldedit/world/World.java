// Stand-in (stubs/) for WorldEdit: a world as WorldEdit names it.
package com.sk89q.worldedit.world;

public interface World {
    String getName();
}
