// Stand-in (stubs/) for the Bukkit API: the console, which has every permission.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
