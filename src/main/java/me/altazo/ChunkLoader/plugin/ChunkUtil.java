package me.altazo.ChunkLoader.plugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import me.altazo.ChunkLoader.core.Main;
import me.altazo.ChunkLoader.core.Message;
import me.altazo.ChunkLoader.core.PermManager;
import me.altazo.ChunkLoader.files.Database;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Bundle with static Chunk related methods.
 */
public class ChunkUtil {

    /**
     * Obtain a String representation based on the given Chunk.
     * @return The format of X, Z and world name or null.
     */
    public static String chunkToString(Chunk chunk) {
        // Format is "X, Z, world", e.g. chunk 12,-4 in "world" gives "12, -4, world".
        // stringToChunk reads this format back.
        StringBuilder sb = new StringBuilder();
        try {
            sb.append(chunk.getX());
            sb.append(", ");
            sb.append(chunk.getZ());
            sb.append(", ");
            sb.append(chunk.getWorld().getName());
            return sb.toString();
        } catch (NullPointerException e) {
            // A null chunk or world gives null instead of an exception.
            return null;
        }
    }

    /**
     * Obtain a Chunk based on the given String.
     * @return The chunk or null.
     */
    public static Chunk stringToChunk(String input) {
        try {
            String[] parts = input.split(",");
            for (int i = 0; i < parts.length; i++) {
                // All spaces are removed, not just those after commas, so "12, -4, world" becomes
                // ["12", "-4", "world"].
                parts[i] = parts[i].replace(" ", "");
            }
            int X = Integer.parseInt(parts[0]);
            int Z = Integer.parseInt(parts[1]);
            String world = parts[2];
            // An unknown world name throws inside requireNonNull and gives null. Fewer than three
            // parts, non-numeric coordinates or a null input also give null.
            return Objects.requireNonNull(Bukkit.getWorld(world)).getChunkAt(X, Z);
        } catch (NullPointerException | ArrayIndexOutOfBoundsException | NumberFormatException e1) {
            return null;
        }
    }

    /**
     * Obtain a list of Strings based on the given list of Chunks.
     * @return The list of filled strings.
     */
    public static List<String> chunkToString(List<Chunk> chunks) {
        List<String> list = new ArrayList<>();
        for (Chunk c : chunks) {
            // Null results stay in the list, so its size and order match the input.
            list.add(chunkToString(c));
        }
        return list;
    }

    /**
     * Obtain a list of Chunks based on the given list of Strings.
     * @return The list of filled chunks.
     */
    public static List<Chunk> stringToChunk(List<String> chunksS) {
        List<Chunk> list = new ArrayList<>();
        for (String s : chunksS) {
            list.add(stringToChunk(s));
        }
        return list;
    }

    /**
     * Create/obtain a new ID (highest assigned ID + 1).
     * @return New ID.
     */
    public static Integer getNewID() {
        try {
            // Every key under "Groups" must parse as an integer. Keys 1, 2 and 5 give 6, so IDs
            // are never reused below the highest one.
            Set<String> keysS = Database.get().getConfigurationSection("Groups").getKeys(false);
            // With no groups stored, numbering starts at 1.
            if (keysS.isEmpty()) return 1;
            else {
                Set<Integer> keysI = new HashSet<>();
                for (String s : keysS) {
                    keysI.add(Integer.valueOf(s));
                }
                return Collections.max(keysI) + 1;
            }
        } catch (ArrayIndexOutOfBoundsException e1) {
            return 1;
        }
    }

    /**
     * Obtain a Group based on the given ID.
     * @return The related Group or null if it wasn't registered.
     */
    public static Group getGroupbyID(Integer ID) {
        for (Group g : Main.registeredGroups) {
            // Objects.equals compares Integer values and accepts a null ID.
            if (Objects.equals(g.getID(), ID)) return g;
        }
        return null;
    }

    /**
     * Obtain a set of chunks from the database based on the given ID.
     * @return The set of chunks.
     */
    public static Set<Chunk> getChunksFromDatabase(Integer ID) {
        // This is a HashSet, so duplicate entries collapse. All unparsable entries end up as one
        // null element.
        Set<Chunk> list = new HashSet<>();
        for (String s : Database.get().getStringList("Groups." + ID + ".Chunks")) {
            list.add(stringToChunk(s));
        }
        return list;
    }

    /**
     * Obtain a list of Chunks from the database based on the given group ID.
     * @return The list of Chunks in the group.
     */
    public static List<Chunk> getChunksOfGroup(String ID) {
        // Unlike getChunksFromDatabase, this keeps order and duplicates. A swallowed
        // NullPointerException returns whatever was collected before it.
        List<Chunk> list = new ArrayList<> ();
        try {
            List<String> stringList = Database.get().getStringList("Groups." + ID + ".Chunks");
            for (String s : stringList) {
                list.add(stringToChunk(s));
            }
        } catch (NullPointerException ignored) {}
        return list;
    }

    /**
     * Obtain a list of Groups with the given group name without similar groups.
     * @return The list of Groups with the same name.
     */
    public static List<Group> getGroupByName(String name) {
        List<Group> list = new ArrayList<>();
        for (Group group : Main.registeredGroups) {
            // The name match ignores case. A group whose name differs only in case is included
            // only when hasSimilarGroup() is false. An exact-case match is always included.
            if (group.getName().equalsIgnoreCase(name))
                if (group.getName().equals(name) || !group.hasSimilarGroup())
                    list.add(group);
        }
        return list;
    }

    /**
     * Obtain all Groups.
     * @return The list of all Groups.
     */
    public static List<Group> getAllGroups() {
        // This returns the registry list itself, so changes to the result change
        // Main.registeredGroups.
        return Main.registeredGroups;
    }

    /**
     * Obtain all names of the Groups.
     * @return The list of all names.
     */
    public static List<String> getAllGroupNames() {
        List<String> list = new ArrayList<>();
        for (Group g : Main.registeredGroups) {
            list.add(g.getName());
        }
        return list;
    }

    /**
     * Obtain all Groups with a specified loading status.
     * @return The list of all Groups.
     */
    public static List<Group> getAllGroups(Boolean isLoaded) {
        // Null means no filter.
        if (isLoaded == null) return getAllGroups();

        List<Group> list = new ArrayList<>();
        for (Group group : Main.registeredGroups) {
            if (group.isLoaded() == isLoaded)
                list.add(group);
        }
        return list;
    }

    /**
     * Obtain all Groups that contain the given chunk.
     * @return The list of all Groups.
     */
    public static List<Group> getGroupsOfChunk(Chunk c) {
        List<Group> list = new ArrayList<>();
        for (Group group : Main.registeredGroups) {
            if (group.hasChunk(c))
                list.add(group);
        }
        return list;
    }

    /**
     * Obtain all Groups that contain the given chunk with a specified loading status.
     * @return The list of all Groups.
     */
    public static List<Group> getGroupsOfChunk(Chunk c, Boolean isLoaded) {
        List<Group> list = new ArrayList<>();
        for (Group group : Main.registeredGroups) {
            if (group.hasChunk(c) && group.isLoaded() == isLoaded)
                list.add(group);
        }
        return list;
    }

    /**
     * Obtain a loading status of the Chunk.
     * @return 0 for not loaded, 1 for loaded by ChunkLoader, -1 for selected by ChunkLoader but disabled by the status, 2 for loaded by other plugins.
     */
    public static int howIsChunkLoaded(Chunk c) {
        // Plugin ownership is checked before isForceLoaded. A chunk this plugin force-loads
        // reports 1 or -1, never 2. A DISABLED status turns 1 into -1.
        if (ManualLoadedChunks.hasChunk(c) || !getGroupsOfChunk(c, true).isEmpty()) {
            if (LoadingStatus.getStatus() != LoadingStatus.StatusType.DISABLED) return 1;
            else return -1;
        } else if (c.isForceLoaded()) {
            return 2;
        } else return 0;
    }

    /**
     * Obtain all information about the chunk of the player.
     */
    public static void getChunkInfoCommand(CommandSender sender) {
        if (!PermManager.cmdChecks("chunkloader.chunkinfo", true, sender)) return;

        // The cast expects the sender to be a player.
        Player p = (Player) sender;
        Chunk c = p.getLocation().getChunk();
        String chunkLoc = chunkToString(c);
        new Message(sender, "&6---[&cChunkInfo&6]---").send();
        new Message(sender, "&7Chunk : &f" + chunkLoc).send();

        int i = howIsChunkLoaded(c);
        if (i == 1) {
            new Message(sender, "&6ForceLoaded &7: &aENABLED").send();
        } else if (i == -1) {
            new Message(sender, "&6ForceLoaded &7: &cDISABLED BY STATUS").send();
        } else if (i == 2) {
            new Message(sender, "&6ForceLoaded &7: &bYES, UNKNOWN SOURCE").send();
        } else {
            new Message(sender, "&6ForceLoaded &7: &cDISABLED").send();
        }

        if (ManualLoadedChunks.hasChunk(c)) {
            new Message(sender, "&6Manual loaded &7: &aENABLED").send();
        } else {
            new Message(sender, "&6Manual loaded &7: &cDISABLED").send();
        }

        List<Group> groupsOfC = getGroupsOfChunk(c);
        List<String> groupnamesOfC = new ArrayList<>();
        for (Group g : groupsOfC) {
            String color = "&c";
            if (g.isLoaded()) color = "&a";
            // "&6" after each name makes the ", " separators from toString gold.
            String groupname = color + g.getName() +"&6";
            groupnamesOfC.add(groupname);
        }
        String gnString = groupnamesOfC.toString();
        // This strips the brackets from List.toString, e.g. "[a, b]" becomes "a, b". An empty list
        // gives "", which is why the empty case prints "None" instead.
        gnString = gnString.substring(1, gnString.length() - 1);
        if (groupnamesOfC.isEmpty()) {
            new Message(sender, "&6Groups &7: &fNone").send();
        } else {
            new Message(sender, "&6Groups &7: &f"+gnString).send();
        }

        String status = LoadingStatus.getStatus().name().replace("DISABLED", "&cDISABLED").replace("ENABLED", "&aENABLED").replace("TICKED", "&2TICKED");
        new Message(sender, "&6Plugin Status &7: &f"+status).send();
    }
}
