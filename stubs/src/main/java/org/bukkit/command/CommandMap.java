// Stand-in (stubs/) for the Bukkit API: where commands are registered and looked up.
package org.bukkit.command;

public interface CommandMap {
    /** Registers the command under its name and under "fallbackPrefix:name". */
    boolean register(String fallbackPrefix, Command command);
    Command getCommand(String name);
}
