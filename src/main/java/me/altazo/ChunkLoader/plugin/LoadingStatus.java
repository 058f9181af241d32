/*
 * Stores the plugin-wide loading mode under the database key "Status" and applies it to chunk
 * tickets. DISABLED removes this plugin's tickets in every world. ENABLED re-adds tickets for
 * manual chunks and loaded groups. TICKED does the same and also collects those chunks in a static
 * set. A task scheduled every server tick passes each chunk in that set to VersionHandler. Group
 * and ManualLoadedChunks call getStatus before they add tickets.
 */
package me.altazo.ChunkLoader.plugin;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import me.altazo.ChunkLoader.core.Main;
import me.altazo.ChunkLoader.files.Database;
import me.altazo.ChunkLoader.version.VersionHandler;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class LoadingStatus {
    public enum StatusType {
        DISABLED,
        ENABLED,
        TICKED
    }

    private static Set<Chunk> tickedChunks = new HashSet<>();
    private static BukkitTask tickTask;

    /**
     * The value is stored in lowercase and upper-cased here for valueOf. A missing key means
     * ENABLED. A value that is not one of the three names makes valueOf throw
     * IllegalArgumentException.
     */
    public static StatusType getStatus() {
        String s = Database.get().getString("Status");
        if(s != null) return StatusType.valueOf(s.toUpperCase());
        else return StatusType.ENABLED;
    }

    /**
     * The mode is saved before it is applied, so getStatus already returns the new mode during the
     * switch.
     */
    public static void setStatus(StatusType s) {
        Database.get().set("Status", s.name().toLowerCase());
        Database.save();

        switch(s) {
            case DISABLED:
                disableTick();
                for(World world : Bukkit.getWorlds()) {
                    try {
                        // The map is keyed by plugin. Its entry is null when this plugin holds no
                        // tickets in the world.
                        Collection<Chunk> col = world.getPluginChunkTickets().get(Main.plugin);

                        if(col != null && !col.isEmpty()) {
                            for(Chunk c : col) c.removePluginChunkTicket(Main.plugin);
                        }
                    }catch(NullPointerException e) {
                        e.printStackTrace();
                        Main.createCrashReport(e);
                    }
                }
                break;

            case ENABLED:
                // Ticking is stopped first. Then tickets are re-added for all manual chunks and
                // the chunks of loaded groups.
                disableTick();
                for(Chunk c : ManualLoadedChunks.getChunks()) {
                    c.addPluginChunkTicket(Main.plugin);
                }
                for(Group group : Main.registeredGroups) {
                    if(!group.isLoaded()) continue;
                    for(Chunk c : group.getChunks()) {
                        c.addPluginChunkTicket(Main.plugin);
                    }
                }
                break;

            case TICKED:
                // enableTick must come first, because its call to disableTick replaces
                // tickedChunks with an empty set. That would drop any chunks added before it.
                enableTick();
                for(Chunk c : ManualLoadedChunks.getChunks()) {
                    c.addPluginChunkTicket(Main.plugin);
                    tickedChunksAdd(c);
                }
                for(Group group : Main.registeredGroups) {
                    if(!group.isLoaded()) continue;
                    for(Chunk c : group.getChunks()) {
                        tickedChunksAdd(c);
                        c.addPluginChunkTicket(Main.plugin);
                    }
                }
                break;
        }
    }

    /**
     * The backing set ignores duplicates, so adding a chunk shared by several groups stores it
     * once.
     */
    public static void tickedChunksAdd(Chunk c) {
        tickedChunks.add(c);
    }

    public static void tickedChunksRemove(Chunk c) {
        tickedChunks.remove(c);
    }

    public static void enableTick() {
        // A running task is stopped first, so only one runs. No delay and a period of 1, so this
        // runs every server tick.
        disableTick();
        tickTask = new BukkitRunnable() {
            @Override
            public void run() {
                LoadingStatus.tickTaskRun();
            }
        }.runTaskTimer(Main.plugin, 0L, 1L);
    }

    /**
     * The task is cancelled and tickedChunks is cleared only when a task has been created at some
     * point.
     */
    public static void disableTick() {
        try {
            if(tickTask != null) {
                tickTask.cancel();
                tickedChunks = new HashSet<>();
            }
        }catch(IllegalStateException e) {
            e.printStackTrace();
            Main.createCrashReport(e);
        }
    }

    /**
     * The method runs once per server tick. A chunk is passed to tickChunk only when
     * VersionHandler's isInsideRange returns false for it.
     */
    private static void tickTaskRun() {
        if(!tickedChunks.isEmpty()) {
            for(Chunk c : tickedChunks) {
                if(!VersionHandler.version.isInsideRange(c)) {
                    VersionHandler.version.tickChunk(c);
                }
            }
        }
    }
}
