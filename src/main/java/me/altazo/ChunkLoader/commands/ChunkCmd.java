/*
 * Handles the /chunk command and its tab completion. execute reads the first argument and runs one
 * branch: info, global loading status, toggling the standing chunk or a named group, listing,
 * group management, WorldEdit actions, or a test reply. Most branches first check a permission
 * through PermManager. They then change state held in LoadingStatus, ManualLoadedChunks or Group
 * objects and report back with Message texts built from configurable keys. chunksSet and
 * chunksGroupSet hold the multi-chunk logic for the WorldEdit subcommands and for group
 * addchunk/removechunk. tabComplete picks candidate words by argument position, and
 * addTabCompleter filters them by prefix and sorts them.
 */
package me.altazo.ChunkLoader.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import me.altazo.ChunkLoader.core.Main;
import me.altazo.ChunkLoader.core.Message;
import me.altazo.ChunkLoader.core.Messages;
import me.altazo.ChunkLoader.core.PermManager;
import me.altazo.ChunkLoader.files.Config;
import me.altazo.ChunkLoader.plugin.ChunkUtil;
import me.altazo.ChunkLoader.plugin.Group;
import me.altazo.ChunkLoader.plugin.LoadingStatus;
import me.altazo.ChunkLoader.plugin.LoadingStatus.StatusType;
import me.altazo.ChunkLoader.plugin.ManualLoadedChunks;
import me.altazo.ChunkLoader.plugin.WorldEditUtil;

import org.bukkit.Chunk;
import org.bukkit.command.CommandSender;
import org.bukkit.command.defaults.BukkitCommand;
import org.bukkit.entity.Player;

public class ChunkCmd extends BukkitCommand
{
    /**
     * Registers the command under the given name and sets the description and usage text; the
     * usage string is what the fallback at the end of execute prints.
     */
    public ChunkCmd(String name)
    {
        super(name);

        this.setDescription("The main command of Chunkloader.");
        this.setUsage("/chunk [args]");
    }

    /**
     * Dispatches on args[0], compared case-insensitively, through a chain of if blocks that each
     * return; every path returns true, including permission failures and bad arguments, which are
     * answered with a message instead.
     */
    @Override
    public boolean execute(CommandSender sender, String label, String[] args)
    {
        /**
         * Asks for info about the current claimed chunk.
         */
        if(args.length == 0 || args[0].equalsIgnoreCase("info"))
        {
            ChunkUtil.getChunkInfoCommand(sender);

            return true;
        }
        /**
         * Asks for status.
         */
        if(args[0].equalsIgnoreCase("status"))
        {
            // The permission is built from the argument, giving "chunkloader.status"; a false
            // result ends the command with no further message from this method.
            if(!PermManager.cmdChecks("chunkloader." +args[0].toLowerCase(), false, sender))
            {
                return true;
            }

            if(args.length == 1)
            {
                new Message(sender, Messages.GENERAL__INVALID_ARGUMENTS)
                        .addText("/chunk status <enable|disable|ticked>")
                        .send();

                return true;
            }

            try
            {
                // Maps the typed word to a StatusType constant name: "enable" becomes "ENABLED",
                // "disable" becomes "DISABLED" and "ticked" becomes "TICKED"; any other word makes
                // valueOf throw IllegalArgumentException, which the catch below turns into the
                // usage message.
                String s = args[1].toUpperCase().replace("ENABLE", "ENABLED").replace("DISABLE", "DISABLED");
                StatusType st = StatusType.valueOf(s);

                // Asking for the status that is already set only reports it and leaves
                // LoadingStatus untouched.
                if(st == LoadingStatus.getStatus())
                {
                    new Message(sender, Messages.STATUS__ALREADY)
                            .applyStatusFormat(st)
                            .send();
                }
                else if(st != StatusType.TICKED || Main.minecraftVersion >= 17)
                {
                    LoadingStatus.setStatus(st);

                    new Message(sender, Messages.STATUS__CHANGE)
                            .applyStatusFormat(st)
                            .send();
                }
                else
                {
                    new Message(sender, "&cThis feature is only available for minecraft &f1.17 or higher&c.").send();
                }
            }
            catch(IllegalArgumentException e)
            {
                new Message(sender, Messages.GENERAL__INVALID_ARGUMENTS)
                        .addText("/chunk status <enable|disable|ticked>")
                        .send();
            }

            return true;
        }
        /**
         * Asks to toggle a chunk or group.
         */
        if(args[0].equalsIgnoreCase("enable") || args[0].equalsIgnoreCase("disable"))
        {
            // argS is the lower-case verb used to build message keys; argB is true for enable and
            // false for disable.
            String argS = args[0].toLowerCase();
            boolean argB = args[0].equalsIgnoreCase("enable");

            // With no further argument the target is the chunk the sender stands in; with a second
            // argument it is the group named by that argument.
            if(args.length == 1)
            {
                // The true flag is passed on this path, where the sender is then cast to Player to
                // read its location.
                if(!PermManager.cmdChecks("chunkloader." +args[0].toLowerCase(), true, sender))
                {
                    return true;
                }

                Player p = (Player)sender;
                Chunk c = p.getLocation().getChunk();

                // Acts only when the requested state differs from the chunk's current membership
                // in ManualLoadedChunks; for example, enabling a chunk that is already in it leads
                // to the "already" message instead.
                if(argB != ManualLoadedChunks.hasChunk(c))
                {
                    ManualLoadedChunks.setChunk(c, argB);

                    // The key is assembled from the verb, e.g. "messages.enable.chunk-success";
                    // Objects.requireNonNull throws NullPointerException if Messages.get returns
                    // null for it.
                    new Message(sender, Objects.requireNonNull(Messages.get("messages." +argS +".chunk-success")))
                            .applyChunkFormat(c)
                            .send();

                    // The warning is sent only when enabling, while the global status is DISABLED
                    // and the warn option in the config is on.
                    if(LoadingStatus.getStatus() == StatusType.DISABLED && Config.get().getBoolean(Main.configkey_warnStatus) && argB)
                    {
                        new Message(sender, Messages.TOGGLE__WARNING).send();
                    }
                }
                else
                {
                    // Builds e.g. "messages.disable.chunk-already-disabled" by appending "d" to
                    // the verb.
                    new Message(sender, Objects.requireNonNull(Messages.get("messages." +argS +".chunk-already-" +argS +"d")))
                            .applyChunkFormat(c)
                            .send();
                }

                return true;
            }
            else
            {
                // Group toggles use a per-group permission, so "/chunk enable farm" needs
                // "chunkloader.enable.farm".
                if(!PermManager.cmdChecks("chunkloader." +args[0].toLowerCase()+"." +args[1].toLowerCase(), false, sender))
                {
                    return true;
                }

                // The name lookup returns a list because several groups can match one name; the
                // command proceeds only when exactly one does, and otherwise reports no match or
                // an ambiguous name.
                List<Group> groups = ChunkUtil.getGroupByName(args[1]);

                if(groups.isEmpty())
                {
                    new Message(sender, Messages.GENERAL__INVALID_GROUPNAME)
                            .applyGroupFormat(args[1])
                            .send();
                }
                else if(groups.size() == 1)
                {
                    Group g = groups.get(0);

                    // Same rule as for a single chunk: setLoaded is called only when the requested
                    // state differs from isLoaded.
                    if(argB != g.isLoaded())
                    {
                        g.setLoaded(argB);

                        new Message(sender, Objects.requireNonNull(Messages.get("messages." +argS +".group-success")))
                                .applyGroupFormat(g)
                                .send();

                        if(LoadingStatus.getStatus() == StatusType.DISABLED && Config.get().getBoolean(Main.configkey_warnStatus) && argB)
                        {
                            new Message(sender, Messages.TOGGLE__WARNING).send();
                        }
                    }
                    else
                    {
                        new Message(sender, Objects.requireNonNull(Messages.get("messages." +argS +".group-already-" +argS +"d")))
                                .applyGroupFormat(g)
                                .send();
                    }
                }
                else
                {
                    new Message(sender, Messages.GENERAL__MULTIPLE_GROUPS_WITH_NAME)
                            .applyGroupFormat(args[1])
                            .send();
                }

                return true;
            }
        }
        /**
         * Shows currently manual loaded chunks and groups of chunks.
         */
        if(args[0].equalsIgnoreCase("list"))
        {
            if(!PermManager.cmdChecks("chunkloader.list", false, sender))
            {
                return true;
            }

            // Each entry is written as "&f<chunk>&6; ", where the & sequences are colour codes.
            StringBuilder manualLoaded = new StringBuilder();

            if(!ManualLoadedChunks.getChunks().isEmpty())
            {
                for(Chunk c : ManualLoadedChunks.getChunks())
                {
                    manualLoaded.append("&f").append(ChunkUtil.chunkToString(c)).append("&6; ");
                }
                // Cuts the final "; " so the line ends with the colour code; this runs only on a
                // non-empty list, where each entry adds at least four characters, so the new
                // length is never negative.
                manualLoaded.setLength(manualLoaded.length()-2);

                new Message(sender, "&6Manual loaded chunks (&c" +ManualLoadedChunks.getChunks().size() +"&6): " +manualLoaded).send();
            }
            else
            {
                new Message(sender, "&6No chunks are manually loaded.").send();
            }

            // With no groups this returns at once, so the DISABLED warning at the end of the
            // branch is reached only when at least one group exists.
            if(Main.registeredGroups.isEmpty())
            {
                new Message(sender, "&6No groups.").send();

                return true;
            }
            else
            {
                // Each group goes on its own line: the name in green (&a) if loaded and red (&c)
                // if not, then its chunk count and its chunks.
                for(Group g : Main.registeredGroups)
                {
                    String prename = "&c";
                    if(g.isLoaded()) prename = "&a";

                    String groupname = prename +g.getName() +" &6(&c" +g.getChunks().size() +"&6)";
                    StringBuilder groupChunks = new StringBuilder();

                    for(Chunk c : g.getChunks())
                    {
                        groupChunks.append("&f").append(ChunkUtil.chunkToString(c)).append("&6; ");
                    }
                    // The length check covers a group with no chunks, where there is no trailing
                    // separator to cut.
                    if(!groupChunks.isEmpty()) groupChunks.setLength(groupChunks.length()-2);

                    new Message(sender, "&4 - &6Group " +groupname +"&6: " +groupChunks).send();
                }
            }

            if(LoadingStatus.getStatus() == StatusType.DISABLED && Config.get().getBoolean(Main.configkey_warnStatus))
            {
                new Message(sender, Messages.TOGGLE__WARNING).send();
            }

            return true;
        }
        /**
         * Create, delete, rename, add or remove chunks to/from a group.
         */
        if(args[0].equalsIgnoreCase("group"))
        {
            // A bare "/chunk group" gets the usage text; each sub-branch below checks its own
            // permission and argument count.
            if(args.length == 1)
            {
                new Message(sender, Messages.GENERAL__INVALID_ARGUMENTS)
                        .addText("/chunk group <args>")
                        .send();

                return true;
            }

            /**
             * Creates a new group.
             */
            if(args[1].equalsIgnoreCase("create"))
            {
                if(!PermManager.cmdChecks("chunkloader.group.create", false, sender))
                {
                    return true;
                }

                // Exactly three arguments are required, so a group name containing spaces is
                // answered with the invalid-arguments message.
                if(args.length != 3)
                {
                    new Message(sender, Messages.GENERAL__INVALID_ARGUMENTS)
                            .addText("/chunk group create <groupname>")
                            .send();

                    return true;
                }

                try
                {
                    // A new Group gets an ID from ChunkUtil.getNewID, the given name, true and an
                    // empty chunk set; an IllegalArgumentException from this is reported as a
                    // rejected name, together with the naming rules in the hint below.
                    Group g = new Group(ChunkUtil.getNewID(), args[2], true, new HashSet<>());

                    new Message(sender, Messages.GROUP__CREATE__SUCCESS)
                            .applyGroupFormat(g)
                            .send();
                }
                catch(IllegalArgumentException e)
                {
                    new Message(sender, "&cFailed to create group &f" +args[2] +"&c.").send();
                    new Message(sender, "&cMake sure that the name is unique, has at least 1 letter and doesn't contain ','.").send();
                }

                return true;
            }
            /**
             * Deletes a group by name.
             */
            if(args[1].equalsIgnoreCase("delete"))
            {
                if(!PermManager.cmdChecks("chunkloader.group.delete", false, sender))
                {
                    return true;
                }

                if(args.length != 3)
                {
                    new Message(sender, Messages.GENERAL__INVALID_ARGUMENTS)
                            .addText("/chunk group delete <groupname>")
                            .send();

                    return true;
                }

                // Same one-match rule as for toggling groups; delete is called only on an
                // unambiguous match.
                List<Group> groups = ChunkUtil.getGroupByName(args[2]);

                if(groups.isEmpty())
                {
                    new Message(sender, Messages.GENERAL__INVALID_GROUPNAME)
                            .applyGroupFormat(args[2])
                            .send();
                }
                else if(groups.size() == 1)
                {
                    Group g = groups.get(0);
                    g.delete();

                    new Message(sender, Messages.GROUP__DELETE__SUCCESS)
                            .applyGroupFormat(g)
                            .send();
                }
                else
                {
                    new Message(sender, Messages.GENERAL__MULTIPLE_GROUPS_WITH_NAME)
                            .applyGroupFormat(args[2])
                            .send();
                }

                return true;
            }
            /**
             * Renames a group.
             */
            if(args[1].equalsIgnoreCase("rename"))
            {
                if(!PermManager.cmdChecks("chunkloader.group.rename", false, sender))
                {
                    return true;
                }

                // Needs both the old and the new name, four arguments in total.
                if(args.length != 4)
                {
                    new Message(sender, Messages.GENERAL__INVALID_ARGUMENTS)
                            .addText("/chunk group rename <old groupname> <new groupname>")
                            .send();

                    return true;
                }

                List<Group> groups = ChunkUtil.getGroupByName(args[2]);

                if(groups.isEmpty())
                {
                    new Message(sender, Messages.GENERAL__INVALID_GROUPNAME)
                            .applyGroupFormat(args[2])
                            .send();

                    return true;
                }
                else if(groups.size() != 1)
                {
                    new Message(sender, Messages.GENERAL__MULTIPLE_GROUPS_WITH_NAME)
                            .applyGroupFormat(args[2])
                            .send();

                    return true;
                }

                Group g = groups.get(0);
                // The old name is read before setName because g.getName() is used afterwards as
                // the new name in the success message.
                String oldName = g.getName();

                // setName signals a refused name by returning false, which ends the command with
                // the failure message and the naming hints.
                if(!g.setName(args[3]))
                {
                    new Message(sender, Messages.GROUP__RENAME__FAIL)
                            .applyGroupFormat(g)
                            .send();
                    new Message(sender, "&cMake sure that the name is &funique&c, has &fat least 1 letter&c and doesn't contain '&f,&c'.").send();

                    return true;
                }

                new Message(sender, Messages.GROUP__RENAME__SUCCESS)
                        .applyCustomFormat("%old groupname%", oldName)
                        .applyCustomFormat("%new groupname%", g.getName())
                        .send();

                return true;
            }
            /**
             * Adds or removes a chunk to/from a group.
             */
            if(args[1].equalsIgnoreCase("addchunk") || args[1].equalsIgnoreCase("removechunk"))
            {
                // argS is "addchunk" or "removechunk" and is used for the permission and the usage
                // text; chunksGroupSet derives the same verb from args[1] on its own and checks
                // the same permission again.
                String argS = args[1].toLowerCase();

                if(!PermManager.cmdChecks("chunkloader.group." +argS, true, sender))
                {
                    return true;
                }

                // Accepts "/chunk group addchunk <group>" plus an optional fourth argument, which
                // chunksGroupSet reads as a boolean to use the WorldEdit selection instead of the
                // standing chunk.
                if(!(args.length == 3 || args.length == 4))
                {
                    new Message(sender, Messages.GENERAL__INVALID_ARGUMENTS)
                            .addText("/chunk group " +argS +" <groupname>")
                            .send();

                    return true;
                }

                chunksGroupSet(sender, label, args);

                return true;
            }

            new Message(sender, Messages.GENERAL__INVALID_ARGUMENTS)
                    .addText("/chunk group <args>")
                    .send();

            return true;
        }
        /**
         * Use WorldEdit to claim chunks and add/remove any amount of chunks to/from a group.
         */
        if(args[0].equalsIgnoreCase("worldedit"))
        {
            if(args.length == 1)
            {
                new Message(sender, Messages.GENERAL__INVALID_ARGUMENTS)
                        .addText("/chunk worldedit <args>")
                        .send();

                return true;
            }

            // WorldEdit enable/disable is handled entirely by chunksSet, including its permission
            // check.
            if(args[1].equalsIgnoreCase("enable") || args[1].equalsIgnoreCase("disable"))
            {
                chunksSet(sender, label, args);

                return true;
            }

            if(args[1].equalsIgnoreCase("addtogroup") || args[1].equalsIgnoreCase("removefromgroup"))
            {
                // chunksGroupSet reads the group name from args[2], so at least three arguments
                // are needed here.
                if(args.length == 2)
                {
                    new Message(sender, Messages.GENERAL__INVALID_ARGUMENTS)
                            .addText("/chunk worldedit " +args[1].toLowerCase() +" <groupname>")
                            .send();

                    return true;
                }

                chunksGroupSet(sender, label, args);

                return true;
            }

            new Message(sender, Messages.GENERAL__INVALID_ARGUMENTS)
                    .addText("/chunk worldedit <args>")
                    .send();

            return true;
        }

        // Sends "Test" to a player sender; for any other sender the cast throws, the exception is
        // printed, and the command still returns true.
        if(args[0].equalsIgnoreCase("test"))
        {
            try
            {
                Player p = (Player)sender;
                p.sendMessage("Test");
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            return true;
        }

        // Any unrecognised first argument ends here with the usage string set in the constructor.
        new Message(sender, Messages.GENERAL__INVALID_ARGUMENTS)
                .addText(this.getUsage())
                .send();

        return true;
    }

    /**
     * Enables or disables manual loading for a set of chunks. When args[0] is "enable" or
     * "disable" the set is the player's current chunk. When args[0] is "worldedit" the set is the
     * WorldEdit selection and the verb comes from args[1].
     */
    public void chunksSet(CommandSender sender, String label, String[] args)
    {
        String argS = args[0].toLowerCase();
        Boolean argB = args[0].equalsIgnoreCase("enable");
        boolean worldedit = false;
        if(args[0].equalsIgnoreCase("worldedit"))
        {
            argS = args[1].toLowerCase();
            argB = args[1].equalsIgnoreCase("enable");
            worldedit = true;
        }

        // The permission is always taken from args[1]; from the worldedit path this is
        // "chunkloader.enable" or "chunkloader.disable".
        if(!PermManager.cmdChecks("chunkloader." +args[1].toLowerCase(), true, sender))
        {
            return;
        }

        Player p = (Player)sender;
        Chunk c = p.getLocation().getChunk();
        Set<Chunk> chunks = new HashSet<>();
        if(worldedit)
        {
            // WorldEditUtil.getChunks may return null, which the check below treats as the end of
            // the method, with no message from here.
            chunks = WorldEditUtil.getChunks(p);
        }
        else
        {
            chunks.add(c);
        }
        if(chunks == null) return;

        // Nothing is changed when enabling chunks that are all loaded already, or disabling chunks
        // none of which are loaded. A partial overlap still goes on and sets every chunk in the
        // set that isn't in that state yet.
        if((argB && ManualLoadedChunks.hasAllChunks(chunks)) || (!argB && ManualLoadedChunks.hasNoneChunks(chunks)))
        {
            // One chunk uses the singular key (e.g. "chunk-already-enabled"); more chunks use the
            // plural key ("chunks-already-enabled"), formatted with the whole set.
            if(chunks.size() == 1)
            {
                new Message(sender, Objects.requireNonNull(Messages.get("messages." +argS +".chunk-already-" +argS +"d")))
                        .applyChunkFormat((Chunk)chunks.toArray()[0])
                        .send();
            }
            else
            {
                new Message(sender, Objects.requireNonNull(Messages.get("messages." +argS +".chunks-already-" +argS +"d")))
                        .applyChunksFormat(chunks)
                        .send();
            }

            return;
        }

        for(Chunk ch : chunks)
        {
            if(argB != ManualLoadedChunks.hasChunk(ch)) ManualLoadedChunks.setChunk(ch, argB);
        }

        // The key choice mirrors the one above: the singular success key for one chunk, the plural
        // otherwise; toArray()[0] picks the only element of the set.
        if(chunks.size() == 1)
        {
            new Message(sender, Objects.requireNonNull(Messages.get("messages." +argS +".chunk-success")))
                    .applyChunkFormat((Chunk)chunks.toArray()[0])
                    .send();
        }
        else
        {
            new Message(sender, Objects.requireNonNull(Messages.get("messages." +argS +".chunks-success")))
                    .applyChunksFormat(chunks)
                    .send();
        }

        if(LoadingStatus.getStatus() == StatusType.DISABLED && Config.get().getBoolean(Main.configkey_warnStatus) && argB)
        {
            new Message(sender, Messages.TOGGLE__WARNING).send();
        }
    }

    /**
     * Adds chunks to, or removes them from, one named group, serving both "/chunk group
     * addchunk|removechunk <group> [bool]" and "/chunk worldedit addtogroup|removefromgroup
     * <group>".
     */
    public void chunksGroupSet(CommandSender sender, String label, String[] args)
    {
        // Derives the verb forms from args[1]: "addtogroup" becomes "add", and the worldedit path
        // appends "chunk" to give "addchunk", while the group path's "removechunk" passes through
        // unchanged. From either path argS2 is "add" or "remove", argS3 is "added" or "removed",
        // and argB is true only for add.
        String argS = args[1].toLowerCase().replace("togroup", "").replace("fromgroup", "");
        if(args[0].equalsIgnoreCase("worldedit"))
        {
            argS += "chunk";
        }
        String argS2 = argS.replace("chunk", "");
        String argS3 = argS2.replace("add", "added").replace("remove", "removed");
        boolean argB = argS2.equalsIgnoreCase("add");
        // booleanHandler returns null for words it doesn't know, and Boolean.TRUE.equals treats
        // null and false alike, so only "enable", "true" or "1" select the WorldEdit selection on
        // the group path.
        Boolean worldedit = args[0].equalsIgnoreCase("worldedit") || (args[0].equalsIgnoreCase("group") && (args.length == 4)
                && Boolean.TRUE.equals(CmdHandler.booleanHandler(args[3])));

        // The permission uses the unified verb, so both syntaxes need e.g.
        // "chunkloader.group.addchunk".
        if(!PermManager.cmdChecks("chunkloader.group." +argS, true, sender)) return;

        Player p = (Player) sender;

        Set<Chunk> chunks = new HashSet<>();
        // When a WorldEdit selection is wanted but Main.checkWorldEditStatus returns false, the
        // method returns without touching any group.
        if(worldedit && Main.checkWorldEditStatus(sender))
        {
            chunks = WorldEditUtil.getChunks(p);
        }
        else if(worldedit)
        {
            return;
        }
        else
        {
            chunks.add(p.getLocation().getChunk());
        }
        if(chunks == null) return;

        // The group name is args[2] in both syntaxes.
        List<Group> groups = ChunkUtil.getGroupByName(args[2]);
        if(groups.isEmpty())
        {
            new Message(sender, Messages.GENERAL__INVALID_GROUPNAME)
                    .applyGroupFormat(args[2])
                    .send();
        }
        else if(groups.size() == 1)
        {
            Group g = groups.get(0);

            // Nothing changes when adding chunks the group already has in full, or when removing
            // chunks it has none of; a partial overlap passes the whole set to addChunks or
            // removeChunks.
            if(!((argB && g.hasAllChunks(chunks)) || (!argB && g.hasNoneChunks(chunks))))
            {
                if(argB)
                {
                    g.addChunks(chunks);
                }
                else
                {
                    g.removeChunks(chunks);
                }

                // The key is e.g. "messages.group.addchunk.success"; the "already" key below
                // becomes e.g. "messages.group.removechunk.already-removed".
                new Message(sender, Objects.requireNonNull(Messages.get("messages.group." +argS +".success")))
                        .applyGroupFormat(g)
                        .applyChunksFormat(chunks)
                        .send();

                if(LoadingStatus.getStatus() == StatusType.DISABLED && Config.get().getBoolean(Main.configkey_warnStatus) && argB)
                {
                    new Message(sender, Messages.TOGGLE__WARNING).send();
                }
            }
            else
            {
                new Message(sender, Objects.requireNonNull(Messages.get("messages.group." +argS +".already-" +argS3)))
                        .applyGroupFormat(g)
                        .applyChunksFormat(chunks)
                        .send();
            }
        }
        else
        {
            new Message(sender, Messages.GENERAL__MULTIPLE_GROUPS_WITH_NAME)
                    .applyGroupFormat(args[2])
                    .send();
        }
    }

    /**
     * Builds candidates for the argument being typed, chosen by its position and the earlier
     * arguments, then hands them to addTabCompleter.
     */
    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args)
    {
        List<String> arguments = new ArrayList<>();

        if(args.length == 1)
        {
            // "info" is offered only to player senders, as are "addchunk" and "removechunk" below.
            if(sender instanceof Player) arguments.add("info");

            arguments.add("enable");
            arguments.add("disable");
            arguments.add("status");
            arguments.add("list");
            arguments.add("group");
            arguments.add("worldedit");
        }
        else if(args.length == 2)
        {
            if(args[0].equalsIgnoreCase("group"))
            {
                if(sender instanceof Player)
                {
                    arguments.add("addchunk");
                    arguments.add("removechunk");
                }

                arguments.add("create");
                arguments.add("delete");
                arguments.add("rename");
            }
            else if(args[0].equalsIgnoreCase("enable") || args[0].equalsIgnoreCase("disable"))
            {
                // Suggests group names for "/chunk enable|disable <group>"; the flag passed to
                // getAllGroups is true only for disable.
                for(Group g : ChunkUtil.getAllGroups(args[0].equalsIgnoreCase("disable")))
                {
                    arguments.add(g.getName());
                }
            }
            else if(args[0].equalsIgnoreCase("status"))
            {
                arguments.add("enable");
                arguments.add("disable");
                arguments.add("ticked");
            }
            else if(args[0].equalsIgnoreCase("worldedit"))
            {
                arguments.add("enable");
                arguments.add("disable");
                arguments.add("addtogroup");
                arguments.add("removefromgroup");
            }
        }
        else if(args.length == 3)
        {
            // At the third position, group names are offered for the subcommands that take one;
            // "group create" gets no suggestions.
            if(args[0].equalsIgnoreCase("group") && (args[1].equalsIgnoreCase("delete") || args[1].equalsIgnoreCase("rename") || args[1].equalsIgnoreCase("addchunk") || args[1].equalsIgnoreCase("removechunk")))
            {
                for(Group g : ChunkUtil.getAllGroups())
                {
                    arguments.add(g.getName());
                }
            }
            else if(args[0].equalsIgnoreCase("worldedit") && (args[1].equalsIgnoreCase("addtogroup") || args[1].equalsIgnoreCase("removefromgroup")))
            {
                for(Group g : ChunkUtil.getAllGroups())
                {
                    arguments.add(g.getName());
                }
            }
        }

        // A null sender skips the permission filter in addTabCompleter, so every prefix match is
        // returned.
        return addTabCompleter(arguments, args, null);
    }

    /**
     * Keeps the options that start with the last argument, ignoring case; for example "di" matches
     * "disable" but not "enable".
     */
    public List<String> addTabCompleter(List<String> arguments, String[] args, CommandSender sender)
    {
        ArrayList<String> comp = new ArrayList<>();
        int last = args.length -1;

        for(String string : arguments)
        {
            if(string.toLowerCase().startsWith(args[last].toLowerCase()))
            {
                // With a sender, first-level options need "chunkloader.<option>" and second-level
                // ones need "chunkloader.<first>.<option>"; at the third position or later nothing
                // passes this filter.
                if(sender != null)
                {
                    if(args.length == 1)
                    {
                        if(sender.hasPermission("chunkloader."+string))
                        {
                            comp.add(string);
                        }
                    }
                    else if(args.length == 2)
                    {
                        if(sender.hasPermission("chunkloader."+args[0].toLowerCase()+"."+string))
                        {
                            comp.add(string);
                        }
                    }
                }
                else
                {
                    comp.add(string);
                }
            }
        }

        // Results are sorted alphabetically, so the output order doesn't follow the order in which
        // options were added.
        Collections.sort(comp);
        return comp;
    }
}
