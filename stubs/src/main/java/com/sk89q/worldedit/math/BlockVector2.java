// Stand-in (stubs/) for WorldEdit: a pair of whole x and z coordinates.
package com.sk89q.worldedit.math;

public record BlockVector2(int getBlockX, int getBlockZ) {
    public static BlockVector2 at(int x, int z) {
        return new BlockVector2(x, z);
    }
}
