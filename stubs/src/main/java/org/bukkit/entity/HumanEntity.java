// Stand-in (stubs/) for the Bukkit API: a player's body, with a position and an open menu.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public interface HumanEntity extends CommandSender {
    Location getLocation();
    World getWorld();
    UUID getUniqueId();
    InventoryView openInventory(Inventory inventory);
    void closeInventory();
}
