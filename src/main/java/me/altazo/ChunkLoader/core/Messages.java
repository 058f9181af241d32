/*
 * Holds every default chat message as an enum constant. loadFiles writes each text into the config
 * under the key from getKey, and Message reads the text back by that key, so an edited config
 * value replaces the default. The comments above groups of constants name the placeholders that
 * Message's apply methods replace in those texts.
 */
package me.altazo.ChunkLoader.core;

/**
 * Contains the default messages for plugin.
 * Can be changed in the config.yml.
 */
public enum Messages {

    /**
     * Constant order has no effect on config keys, since each key is derived from the constant
     * name alone.
     */
    WORLDEDIT__INVALID_SELECTION("&cInvalid WorldEdit selection. Please select a region."),
    // %loading status% %loading_status% %status%
    STATUS__ALREADY("&bCurrent status of ChunkLoader: &f%status%&b."),
    /**
     * %status% is replaced by applyStatusFormat with the status type's toString.
     */
    STATUS__CHANGE("&bChanged the status of ChunkLoader to &f%status%&b."),
    // %#chunks%
    DISABLE__CHUNKS_ALREADY_DISABLED("&cThe selected chunks (&4%#chunks%&c) are not manually loaded."),
    // %groupname% %group name% %group_name%
    ENABLE__GROUP_SUCCESS("&aThe group &2%groupname%&a is now loaded."),
    GROUP__CREATE__SUCCESS("&aThe group &2%groupname%&a is succesfully created."),
    DISABLE__CHUNKS_SUCCESS("&aThe selected chunks (&2%#chunks%&a) are no longer manually loaded."),
    /**
     * This key is messages.group.addchunk.success, the same path updateFiles rewrites when
     * migrating from 1.0.5.
     */
    GROUP__ADDCHUNK__SUCCESS("&aThis chunks (&2%#chunks%&a) are added to the group &2%groupname%&a."),
    // %argument 1%, %arg 1%
    GENERAL__INVALID_ARGUMENTS("&cInvalid arguments: "),
    DISABLE__GROUP_SUCCESS("&aThe group &2%groupname%&a is not longer loaded."),
    GENERAL__NO_PERMISSION("&cYou don't have permission to execute this command."),
    // %chunk location% %chunk_location% %chunk loc% %chunk_loc%
    ENABLE__CHUNK_ALREADY_ENABLED("&cThe chunk at &f%chunk location%&c is already manually loaded."),
    UPDATE__CHECK_SUCCESS_UP_TO_DATE("&bThe plugin is up-to-date."),
    /**
     * %old groupname% and %new groupname% are not among the names applyGroupFormat replaces, so
     * callers must fill them with applyCustomFormat.
     */
    GROUP__RENAME__SUCCESS("&aThe group &2%old groupname%&a is succesfully changed to &2%new groupname%&a."),
    UPDATE__DOWNLOAD_FAIL("&cFailed to download the latest version."),
    /**
     * Uses %groupname%, filled by applyGroupFormat from a plain string, since the group may not
     * exist.
     */
    GENERAL__INVALID_GROUPNAME("&cGroup &f%groupname%&c does not exist."),
    UPDATE__DOWNLOAD_START("&bStarting download of latest version."),
    GROUP__CREATE__ALREADY_EXISTING("&cThe group &f%groupname%&c already exists."),
    GROUP__REMOVECHUNK__SUCCESS("&aThis chunks (&2%#chunks%&a) are removed from the group &2%groupname%&a."),
    GROUP__REMOVECHUNK__ALREADY_REMOVED("&cThis chunks (&4%#chunks%&c) are not in group &f%groupname%&c yet."),
    WORLDEDIT__NOT_LOADED("&cWorldEdit is not loaded."),
    GROUP__DELETE__SUCCESS("&aThe group &2%groupname%&a is succesfully deleted."),
    UPDATE__CHECK_FAIL_CONNECTION("&cFailed to check for updates: couldn't connect to servers."),
    ENABLE__GROUP_ALREADY_ENABLED("&cThe group &f%groupname%&c is already loaded."),
    GROUP__ADDCHUNK__ALREADY_ADDED("&cThis chunks (&4%#chunks%&c) are already in group &f%groupname%&c."),
    GENERAL__NO_PLAYER("&cYou have to be an in-gamem player to execute this command."),
    TOGGLE__WARNING("&7Chunkloader is disabled. Use &f/chunk status <disable|enable|ticked>&7 to change."),
    ENABLE__CHUNKS_SUCCESS("&aThe selected chunks (&2%#chunks%&a) are now manually loaded."),
    DISABLE__CHUNK_ALREADY_DISABLED("&cThe chunk at &f%chunk location%&c isn't loaded."),
    ENABLE__CHUNK_SUCCESS("&aChunk at &2%chunk location%&a is now manually loaded."),
    GROUP__RENAME__FAIL("&cFailed to rename group &f%groupname%&c."),
    DISABLE__CHUNK_SUCCESS("&aChunk at &2%chunk location%&a isn't manually loaded anymore."),
    // %oldversion% %newversion%
    UPDATE__CHECK_SUCCESS_NEW_VERSION("&bThere is an update available: " +
            "&a%oldversion%&b -> &a%newversion%&b."),
    /**
     * The text comes from two joined literals, and the result is what ends up in the config
     * default.
     */
    GENERAL__MULTIPLE_GROUPS_WITH_NAME("&cThere are multiple groups with name &f%groupname%&c." +
            "Please change this in database.yml."),
    ENABLE__CHUNKS_ALREADY_ENABLED("&cThe selected chunks (&4%#chunks%&c) are already manually loaded."),
    DISABLE__GROUP_ALREADY_DISABLED("&cThe group &f%groupname%&c isn't loaded."),
    UPDATE__DOWNLOAD_SUCCESS("&aSuccesfully downloaded the latest version. " +
            "Please reload/restart your to server to complete the process."),
    GUI__SUCCESS("&aSuccesfully open the gui.");

    /**
     * The built-in default only; the live text may differ once a server edits config.yml.
     */
    private final String message;

    Messages(String message) {
        this.message = message;
    }

    /**
     * Returns key to find Message.
     *
     * @return key
     */
    public String getKey() {
        // Double underscores must be replaced before single ones, or "__" would become "--"
        // instead of a dot. For example, GROUP__ADDCHUNK__ALREADY_ADDED becomes
        // messages.group.addchunk.already-added.
        return "messages." + this.name().replace("__", ".").replace("_", "-").toLowerCase();
    }

    /**
     * Returns message.
     *
     * @return message
     */
    public String getMessage() {
        // Returns the built-in default, not the config value; Message's key constructor reads the
        // config instead.
        return this.message;
    }

    /**
     * Returns the Messages constant whose config key matches the given string, ignoring case.
     *
     * @param msg what to search for
     * @return the matching message, or null if none matches
     */
    public static Messages get(String msg) {
        // Linear search over all constants comparing derived keys without regard to case, so
        // MESSAGES.STATUS.CHANGE matches STATUS__CHANGE. Null is returned when nothing matches.
        for (Messages m : values()) {
            if (m.getKey().equalsIgnoreCase(msg))
                return m;
        }
        return null;
    }

}
