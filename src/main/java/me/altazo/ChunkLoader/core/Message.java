package me.altazo.ChunkLoader.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.altazo.ChunkLoader.files.Config;
import me.altazo.ChunkLoader.plugin.ChunkUtil;
import me.altazo.ChunkLoader.plugin.Group;
import me.altazo.ChunkLoader.plugin.LoadingStatus;

import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Message class to send chat messages to players.
 */
public class Message {

    /**
     * Built once, then filled through chained apply calls, then sent. Every replacement changes
     * this text in place.
     */
    private final CommandSender target;
    private String message;
    private boolean debug;
    private boolean nopre;
    private final List<String> addedText;

    /**
     * Makes a new Message.
     *
     * @param sender      to send message to
     * @param message     to send
     */
    public Message(CommandSender sender, String message) {
        addedText = new ArrayList<>();
        this.target = sender;
        this.debug = false;
        this.nopre = false;
        this.message = message;
    }

    /**
     * Makes a new Message from a Message key.
     *
     * @param sender  to send message to
     * @param message to format
     */
    public Message(CommandSender sender, Messages message) {
        // Throws when the message's key is missing from the config.
        if(Config.get().contains(message.getKey())) {
            this.message = Config.get().getString(message.getKey());
        } else {
            throw new IllegalArgumentException("Could not find following config-path: " + message.getKey());
        }
        addedText = new ArrayList<>();
        this.target = sender;
        this.debug = false;
        this.nopre = false;
    }

    /**
     * Adds text to the message.
     *
     * @param string  message to send
     * @return  the edited message
     */
    public Message addText (String string) {
        addedText.add(string);
        return this;
    }

    /**
     * Allows enabling debug mode.
     *
     * @return the edited message
     */
    public Message enableDebug() {
        this.debug = true;
        return this;
    }

    /**
     * Allows removing the prefix.
     *
     * @return the edited message
     */
    public Message removePrefix() {
        this.nopre = true;
        return this;
    }

    /**
     * Adds old and new version.
     *
     * @param oldVersion the old version to apply
     * @param newVersion the new version to apply
     * @return the edited message
     */
    public Message applyUpdateFormat(String oldVersion, String newVersion) {
        // Each placeholder is accepted in three spellings, and every occurrence of each is
        // replaced.
        if (this.message != null) {
            this.message = this.message.replace("%oldversion%", oldVersion);
            this.message = this.message.replace("%newversion%", newVersion);

            this.message = this.message.replace("%old_version%", oldVersion);
            this.message = this.message.replace("%new_version%", newVersion);

            this.message = this.message.replace("%old version%", oldVersion);
            this.message = this.message.replace("%new version%", newVersion);
            return this;
        }
        throw new NullPointerException("No message to apply chunk location.");
    }

    /**
     * Adds loading status.
     *
     * @param status to apply
     * @return the edited message
     */
    public Message applyStatusFormat(LoadingStatus.StatusType status) {
        if (this.message != null) {
            String s = status.toString();

            this.message = this.message.replace("%loading status%", s);
            this.message = this.message.replace("%loading_status%", s);
            this.message = this.message.replace("%status%", s);
            return this;
        }
        throw new NullPointerException("No message to apply chunk location.");
    }

    /**
     * Adds chunk location.
     *
     * @param c the chunk to apply
     * @return the edited message
     */
    public Message applyChunkFormat(Chunk c) {
        if (this.message != null) {
            String s = ChunkUtil.chunkToString(c);

            this.message = this.message.replace("%chunk location%", s);
            this.message = this.message.replace("%chunk_location%", s);
            this.message = this.message.replace("%chunk loc%", s);
            this.message = this.message.replace("%chunk_loc%", s);
            return this;
        }
        throw new NullPointerException("No message to apply chunk location.");
    }

    /**
     * Adds the number of chunks.
     *
     * @param chunks the chunk list to apply
     * @return the edited message
     */
    public Message applyChunksFormat(Set<Chunk> chunks) {
        if (this.message != null) {
            final int size = chunks.size();

            // The placeholder becomes the number of chunks in the set, e.g. a set of 3 chunks
            // gives "3".
            this.message = this.message.replace("%#chunks%", Integer.toString(size));
            return this;
        }
        throw new NullPointerException("No message to apply chunk location.");
    }

    /**
     * Adds groupname.
     *
     * @param group the group to apply
     * @return the edited message
     */
    public Message applyGroupFormat(Group group) {
        if (this.message != null) {
            return applyGroupFormat(group.getName());
        }
        throw new NullPointerException("No message to apply groupname.");
    }

    /**
     * Adds groupname.
     *
     * @param s to combine with groupname
     * @return the edited message
     */
    public Message applyGroupFormat(String s) {
        if (this.message != null) {
            this.message = this.message.replace("%groupname%", s);
            this.message = this.message.replace("%group name%", s);
            this.message = this.message.replace("%group_name%", s);
            return this;
        }
        throw new NullPointerException("No message to apply groupname.");
    }

    /**
     * Adds player name.
     *
     * @param p the player to apply
     * @return the edited message
     */
    public Message applyPlayerFormat(Player p) {
        if (this.message != null) {
            this.message = this.message.replace("%player%", p.getDisplayName());

            return this;
        }
        throw new NullPointerException("Can't apply format on configtext!");
    }

    /**
     * Adds args.
     *
     * @param args to apply
     * @return the edited message
     */
    public Message applyArgFormat(String[] args) {
        // Placeholders are 1-based: with args {"a", "b"}, "%arg 2%" becomes "b". Placeholders
        // above args.length stay as they are.
        for (int i = 1; i <= args.length; i++) {
            this.message = this.message.replace("%arg " + i + "%", args[i - 1]);
            this.message = this.message.replace("%argument " + i + "%", args[i - 1]);
        }
        return this;
    }

    /**
     * Adds custom key.
     *
     * @param key what to search for
     * @param text to apply
     * @return the edited message
     */
    public Message applyCustomFormat(String key, Object text) {
        // Replaces every literal occurrence of key. A null text throws on toString.
        this.message = this.message.replace(key, text.toString());
        return this;
    }

    /**
     * Sends the message.
     */
    public void send() {
        // Added text is appended in the order it was added and before color translation, so '&'
        // codes in it are translated too.
        try {
            for(String s : addedText)
                this.message = this.message + s;
        } catch (NullPointerException ignored) { }

        String pre = Main.prefix;
        // A debug message also goes out without the prefix.
        if (nopre)
            pre = "";
        else if (debug)
            pre = "";

        // RESET stops the prefix's colors from carrying over into the message.
        target.sendMessage(pre + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', message));
    }

}
