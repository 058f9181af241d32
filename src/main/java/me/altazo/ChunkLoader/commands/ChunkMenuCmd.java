/*
 * Opens the START inventory menu from GuiCore for a player running /chunkmenu, after the
 * chunkloader.menu permission check, then confirms with a message.
 */
package me.altazo.ChunkLoader.commands;

import me.altazo.ChunkLoader.core.Message;
import me.altazo.ChunkLoader.core.Messages;
import me.altazo.ChunkLoader.core.PermManager;
import me.altazo.ChunkLoader.gui.GuiCore;
import me.altazo.ChunkLoader.gui.InventoryMenu;

import org.bukkit.command.CommandSender;
import org.bukkit.command.defaults.BukkitCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class ChunkMenuCmd extends BukkitCommand
{
    public ChunkMenuCmd(String name)
    {
        super(name);

        this.setUsage("/chunkmenu");
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args)
    {
        // The true flag is passed here, where the sender is then cast to Player to open the menu;
        // a false result returns true without opening anything.
        if(!PermManager.cmdChecks("chunkloader.menu", true, sender)) return true;

        Player p = (Player)sender;

        Inventory inv = GuiCore.getInventory(InventoryMenu.START, p);
        p.openInventory(inv);

        new Message(sender, Messages.GUI__SUCCESS).send();

        return true;
    }
}
