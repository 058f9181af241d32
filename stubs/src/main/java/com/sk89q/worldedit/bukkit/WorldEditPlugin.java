// Stand-in (stubs/) for the WorldEdit plugin, loaded by the stand-in server itself: players
// select with //pos1 and //pos2 at their current block.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.LocalSession;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_20_R3.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldEditPlugin extends JavaPlugin {
    private final Map<UUID, LocalSession> sessions = new HashMap<>();

    public LocalSession getSession(Player player) {
        return sessions.computeIfAbsent(player.getUniqueId(), id -> new LocalSession());
    }

    @Override
    public void onEnable() {
        // Only //pos1 and //pos2 are registered here, each setting a corner at the sender's block,
        // unlike WorldEdit with its full command set.
        for (int i = 1; i <= 2; i++) {
            int corner = i;
            ((CraftServer) getServer()).getCommandMap().register("worldedit", new Command("/pos" + corner) {
                @Override
                public boolean execute(CommandSender sender, String label, String[] args) {
                    Location l = ((Player) sender).getLocation();
                    getSession((Player) sender).setCorner(corner, l);
                    sender.sendMessage("Position " + corner + " set to (" + l.getBlockX() + ", " + l.getBlockY() + ", " + l.getBlockZ() + ").");
                    return true;
                }
            });
        }
    }
}
