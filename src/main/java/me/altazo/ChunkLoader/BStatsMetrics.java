package me.altazo.ChunkLoader;

import org.bstats.bukkit.Metrics;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The bStats metrics of the plugin, shaded and relocated into the plugin jar.
 */
public class BStatsMetrics extends Metrics {

    public BStatsMetrics(JavaPlugin plugin, int serviceId) {
        super(plugin, serviceId);
    }
}
