/*
 * Helpers for command parsing: booleanHandler maps words to true, false or null, and
 * tabCompleteHandler filters options by prefix.
 */
package me.altazo.ChunkLoader.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import org.bukkit.command.CommandSender;
import org.bukkit.command.defaults.BukkitCommand;

public class CmdHandler
{
    /**
     * Returns null for any other word, so callers must handle three outcomes; matching ignores
     * case, so "TRUE" gives true.
     */
    public static Boolean booleanHandler(String arg)
    {
        if(arg.equalsIgnoreCase("enable") || arg.equalsIgnoreCase("true") || arg.equalsIgnoreCase("1"))
        {
            return true;
        }
        else if(arg.equalsIgnoreCase("disable") || arg.equalsIgnoreCase("false") || arg.equalsIgnoreCase("0"))
        {
            return false;
        }

        return null;
    }

    public static List<String> tabCompleteHandler(@Nullable CommandSender sender, String[] args, List<String> options, BukkitCommand cmd)
    {
        ArrayList<String> comp = new ArrayList<>();
        int last = args.length -1;

        // Keeps the options that start with the last argument, ignoring case, and returns them
        // sorted alphabetically.
        for(String s : options)
        {
            if(s.toLowerCase().startsWith(args[last].toLowerCase()))
            {
                comp.add(s);
            }
        }

        Collections.sort(comp);
        return comp;
    }
}
