// Stand-in (stubs/) for the Bukkit API: whoever runs a command.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
    boolean hasPermission(String name);
    String getName();
    boolean isOp();
}
