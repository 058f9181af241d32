// Stand-in (stubs/) for the Bukkit API: the base of commands registered at runtime.
package org.bukkit.command.defaults;

import org.bukkit.command.Command;

public abstract class BukkitCommand extends Command {
    protected BukkitCommand(String name) {
        super(name);
    }
}
