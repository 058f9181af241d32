// Stand-in (stubs/) for the Bukkit API: a chunk, equal to another by world, x and z.
package org.bukkit;

import org.bukkit.plugin.Plugin;

public interface Chunk {
    int getX();
    int getZ();
    World getWorld();
    /** The vanilla force-load flag (the console's forceload), not the plugin tickets. */
    boolean isForceLoaded();
    boolean addPluginChunkTicket(Plugin plugin);
    boolean removePluginChunkTicket(Plugin plugin);
}
