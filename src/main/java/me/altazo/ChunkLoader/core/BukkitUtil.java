package me.altazo.ChunkLoader.core;

import org.bukkit.ChatColor;

public class BukkitUtil {

    /**
     * Format string to message.
     * Can add colors by using '&'.
     *
     * @param s string to format
     * @return colored string
     */
    public static String colorFormat(String s) {
        // Only an '&' followed by a valid color or format code is translated; any other '&' stays
        // as it is.
        return ChatColor.translateAlternateColorCodes('&', s);
    }

}
