// Stand-in (stubs/) for the Bukkit API: a world with per-plugin chunk tickets.
package org.bukkit;

import java.util.Collection;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public interface World {
    String getName();
    Chunk getChunkAt(int x, int z);
    /** A new map of each plugin to the chunks it holds a ticket for. */
    Map<Plugin, Collection<Chunk>> getPluginChunkTickets();
    <T> T getGameRuleValue(GameRule<T> rule);
}
