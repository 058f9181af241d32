/*
 * Provides static access to the manually loaded chunks held in the Main.manualLoadedChunks list,
 * stored as strings under the database key "Chunks". Each add or remove rewrites the whole list
 * and saves it. Adding gives a ticket only when "Force Chunkload" is true. Removing drops the
 * ticket only when getGroupsOfChunk reports no group for the chunk.
 */
package me.altazo.ChunkLoader.plugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.altazo.ChunkLoader.core.Main;
import me.altazo.ChunkLoader.files.Database;

import org.bukkit.Chunk;

@SuppressWarnings({"WeakerAccess", "unused"})
public class ManualLoadedChunks {
    public static List<Chunk> getChunks() {
        return Main.manualLoadedChunks;
    }

    // Nothing checks for duplicates, so adding a chunk twice stores it twice. List.remove then
    // removes only the first copy.
    public static void addChunk(Chunk c) {
        Main.manualLoadedChunks.add(c);
        updateToDatabase();
        if(Database.get().getBoolean("Force Chunkload")) c.addPluginChunkTicket(Main.plugin);
    }

    public static void removeChunk(Chunk c) {
        Main.manualLoadedChunks.remove(c);
        updateToDatabase();
        if(ChunkUtil.getGroupsOfChunk(c, true).isEmpty()) c.removePluginChunkTicket(Main.plugin);
    }

    public static void setChunk(Chunk c, Boolean b) {
        if(b) addChunk(c);
        else removeChunk(c);
    }

    // A chunk that is absent gets added, and one that is present gets removed.
    public static void toggleChunk(Chunk c) {
        setChunk(c, !getChunks().contains(c));
    }

    // Each chunk is written to the database and saved separately, so a set of n chunks causes n
    // saves.
    public static void setChunks(Set<Chunk> set, Boolean b) {
        for(Chunk c : set) setChunk(c, b);
    }

    public static Boolean hasChunk(Chunk c) {
        return Main.manualLoadedChunks.contains(c);
    }

    public static Boolean hasAllChunks(Set<Chunk> chunks) {
        for(Chunk c : chunks) if(!Main.manualLoadedChunks.contains(c)) return false;
        return true;
    }

    public static Boolean hasNoneChunks(Set<Chunk> chunks) {
        for(Chunk c : chunks) if(Main.manualLoadedChunks.contains(c)) return false;
        return true;
    }

    public static void updateToDatabase() {
        List<String> list = new ArrayList<>();
        for(Chunk c : Main.manualLoadedChunks) list.add(ChunkUtil.chunkToString(c));
        Database.get().set("Chunks", list);
        Database.save();
    }

    // Entries are appended without clearing the list first, so calling this twice puts each chunk
    // in the list twice.
    public static void updateFromDatabase() {
        for(String s : Database.get().getStringList("Chunks")) {
            Chunk c = ChunkUtil.stringToChunk(s);
            Main.manualLoadedChunks.add(c);
            if(LoadingStatus.StatusType.DISABLED != LoadingStatus.getStatus()) {assert c != null; c.addPluginChunkTicket(Main.plugin);}
        }
    }
}
