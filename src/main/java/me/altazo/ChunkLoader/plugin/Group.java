/*
 * Keeps a named set of chunks with an ID and a loaded flag, stored under Groups.<ID> in the
 * database and listed in Main.registeredGroups. Changes to the name, loaded flag or chunks are
 * written back through register(), which saves the database and adds the group to the registry.
 * Chunks get a plugin chunk ticket only while LoadingStatus is not DISABLED. A ticket is removed
 * only when getGroupsOfChunk no longer reports a group for the chunk and ManualLoadedChunks does
 * not hold it, so groups and manual chunks can share a chunk.
 */
package me.altazo.ChunkLoader.plugin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;

import me.altazo.ChunkLoader.core.JavaUtil;
import me.altazo.ChunkLoader.core.Main;
import me.altazo.ChunkLoader.files.Database;

import org.bukkit.Chunk;

@SuppressWarnings({"WeakerAccess", "unused", "UnusedReturnValue"})
public class Group {
    private final Integer ID;
    private String name;
    private Boolean loaded;
    private Set<Chunk> chunks;

    public Group(@Nullable Integer ID, String name, @Nullable Boolean isLoaded, @Nullable Set<Chunk> chunks) {
        // A missing ID is taken from ChunkUtil.getNewID(). A missing loaded flag defaults to true,
        // so a new group gets its tickets at the end of the constructor.
        if(ID == null) ID = ChunkUtil.getNewID();
        if(isLoaded == null) isLoaded = true;
        if(chunks == null) chunks = new HashSet<>();

        this.ID = ID;
        this.name = name;
        this.loaded = isLoaded;
        this.chunks = chunks;

        // Validation runs before register(), so a group with an empty, comma-bearing or duplicate
        // name or a taken ID is never stored or added to the registry.
        if(!isValid(true)) throw new IllegalArgumentException("Invalid ID or name");

        register();
        if(loaded) loadChunks();
    }

    public Integer getID() {
        return ID;
    }

    public String getName() {
        return name;
    }

    // The new name is assigned first so isValid sees it. The ID check is skipped because it does
    // not change. On failure the old name is restored and nothing is written.
    public Boolean setName(String newName) {
        String oldName = name;
        name = newName;
        if(isValid(false)){
            register();
            return true;
        }else{
            name = oldName;
            return false;
        }
    }

    public Boolean isLoaded() {
        return loaded;
    }

    // The flag is persisted before the tickets are added or removed.
    public void setLoaded(Boolean loaded) {
        this.loaded = loaded;
        register();
        if(loaded) loadChunks();
        else unloadChunks();
    }

    public Set<Chunk> getChunks() {
        return chunks;
    }

    public List<String> getChunksAsString() {
        List<String> chunksS = new ArrayList<>();
        for(Chunk c : chunks) {
            chunksS.add(ChunkUtil.chunkToString(c));
        }
        return chunksS;
    }

    // A duplicate returns false and writes nothing. Otherwise setChunks is passed the same set
    // only to persist the new list.
    public Boolean addChunk(Chunk c) {
        if(chunks.contains(c)) return false;
        chunks.add(c);
        setChunks(chunks);
        if(LoadingStatus.getStatus() != LoadingStatus.StatusType.DISABLED) c.addPluginChunkTicket(Main.plugin);
        return true;
    }

    // Chunks already in the set are ignored by the set. The database is written once after the
    // loop, not once per chunk.
    public void addChunks(Set<Chunk> chunks) {
        for(Chunk c : chunks) {
            this.chunks.add(c);
            if(LoadingStatus.getStatus() != LoadingStatus.StatusType.DISABLED) c.addPluginChunkTicket(Main.plugin);
        }
        setChunks(this.chunks);
    }

    // The chunk leaves the set before the ticket check, so the check sees the group without it.
    public Boolean removeChunk(Chunk c) {
        if(!chunks.contains(c)) return false;
        chunks.remove(c);
        setChunks(chunks);
        if(ChunkUtil.getGroupsOfChunk(c, true).isEmpty() && !ManualLoadedChunks.hasChunk(c)) c.removePluginChunkTicket(Main.plugin);
        return true;
    }

    public void removeChunks(Set<Chunk> chunks) {
        for(Chunk c : chunks) {
            this.chunks.remove(c);
            if(ChunkUtil.getGroupsOfChunk(c, true).isEmpty() && !ManualLoadedChunks.hasChunk(c)) c.removePluginChunkTicket(Main.plugin);
        }
        setChunks(this.chunks);
    }

    // The given set is stored as is, not copied, so later changes to it by the caller also change
    // the group. A null set becomes empty.
    public void setChunks(Set<Chunk> chunks) {
        if(chunks == null) chunks = new HashSet<>();
        this.chunks = chunks;

        register();
    }

    public Boolean hasChunk(Chunk c) {
        return chunks.contains(c);
    }

    // An empty argument returns true here and also in hasNoneChunks.
    public Boolean hasAllChunks(Set<Chunk> chunks) {
        for(Chunk c : chunks) if(!this.chunks.contains(c)) return false;
        return true;
    }

    public Boolean hasNoneChunks(Set<Chunk> chunks) {
        for(Chunk c : chunks) if(this.chunks.contains(c)) return false;
        return true;
    }

    // Compares names ignoring case, so "Farm" and "farm" count as similar. isValid would accept
    // both.
    public Boolean hasSimilarGroup() {
        for(Group g : Main.registeredGroups) {
            if(g != this && g.getName().equalsIgnoreCase(name)) return true;
        }
        return false;
    }

    // A name is rejected when it is empty, contains a comma, or JavaUtil.charLetterCount returns 0
    // for it.
    private Boolean isValid(Boolean checkID) {
        if(name.isEmpty()) return false;
        if(JavaUtil.charCharCount(name, ",") != 0) return false;
        //noinspection RedundantIfStatement
        if(JavaUtil.charLetterCount(name) == 0) return false;

        if(!Main.registeredGroups.isEmpty()) {
            for(Group g : Main.registeredGroups) {
                // The ID is only compared when checkID is set. The name check is case-sensitive,
                // unlike hasSimilarGroup. A group being renamed is not compared with itself.
                if(g == this) continue;
                if(checkID && Objects.equals(g.getID(), ID)) return false;
                if(g.getName().equals(name)) return false;
            }
        }

        return true;
    }

    // Nothing is written when any field is null or the name is empty. For ID 3 the keys are
    // Groups.3.Name, Groups.3.Loaded and Groups.3.Chunks. Each call saves the file. The contains
    // check keeps the group from being registered twice.
    public Boolean register() {
        if(ID == null || name == null || name.isEmpty() || chunks == null || loaded == null) return false;

        Database.get().set("Groups." + ID + ".Name", name);
        Database.get().set("Groups." + ID + ".Loaded", loaded);
        Database.get().set("Groups." + ID + ".Chunks", getChunksAsString());
        Database.save();

        if(!Main.registeredGroups.contains(this)) Main.registeredGroups.add(this);

        return true;
    }

    public void loadChunks() {
        if(LoadingStatus.getStatus() != LoadingStatus.StatusType.DISABLED)
            for(Chunk c : chunks) {
                c.addPluginChunkTicket(Main.plugin);
            }
    }

    public void unloadChunks() {
        for(Chunk c : chunks) {
            if(ChunkUtil.getGroupsOfChunk(c, true).isEmpty() && !ManualLoadedChunks.hasChunk(c)) c.removePluginChunkTicket(Main.plugin);
        }
    }

    // An ID of zero or below counts as not given. The ID argument only chooses which entry is
    // read. register() still writes under this group's own final ID, so reading Groups.5 into
    // group 2 overwrites Groups.2. A missing Loaded key reads as false.
    public Boolean updateFromDatabase(@Nullable Integer ID) {
        boolean givenID = ID != null && ID > 0;
        if(!givenID && this.ID == null) return false;
        if(!givenID) ID = this.ID;

        String name = Database.get().getString("Groups." + ID + ".Name");
        boolean loaded = Database.get().getBoolean("Groups." + ID + ".Loaded");

        this.name = name;
        // The chunks are read before setLoaded, whose register() writes them back.
        this.chunks = ChunkUtil.getChunksFromDatabase(ID);
        setLoaded(loaded);

        return true;
    }

    // The ticket check runs while the group is still registered, so it compares against one group
    // rather than none. Setting Groups.<ID> to null removes the whole entry.
    public void delete() {
        for(Chunk c : chunks) if(ChunkUtil.getGroupsOfChunk(c, true).size() == 1 && !ManualLoadedChunks.hasChunk(c)) c.removePluginChunkTicket(Main.plugin);
        Main.registeredGroups.remove(this);

        Database.get().set("Groups."+ID, null);
        Database.save();
    }
}
