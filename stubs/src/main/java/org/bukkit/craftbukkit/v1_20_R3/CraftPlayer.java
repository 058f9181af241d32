// Stand-in (stubs/) for a player: messages and opened menus are printed on the console.
package org.bukkit.craftbukkit.v1_20_R3;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftPlayer implements Player {
    private final String name;
    private final boolean op;
    final Set<String> permissions = new HashSet<>();
    Location location;
    InventoryView view;

    CraftPlayer(String name, boolean op, Location location) {
        this.name = name;
        this.op = op;
        this.location = location;
    }

    @Override public String getName() { return name; }
    @Override public String getDisplayName() { return name; }
    @Override public boolean isOp() { return op; }
    @Override public Location getLocation() { return location; }
    @Override public World getWorld() { return location.getWorld(); }

    @Override
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** Ops have every node; other players only those given with the console's perm line. */
    @Override
    public boolean hasPermission(String node) {
        // Every node is true for an op here, whereas Bukkit denies an op a node that is registered
        // with default false.
        return op || permissions.contains(node.toLowerCase());
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + ChatColor.stripColor(message));
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        CraftInventory menu = (CraftInventory) inventory;
        view = new InventoryView(this, menu, menu.title);
        sendMessage("menu: " + menu.title);
        for (int slot = 0; slot < menu.getSize(); slot++) {
            ItemStack item = menu.getItem(slot);
            if (item == null) continue;
            ItemMeta meta = item.getItemMeta();
            List<String> lore = meta.getLore();
            sendMessage("  slot " + slot + ": " + meta.getDisplayName() + (lore == null || lore.isEmpty() ? "" : " | " + String.join(" | ", lore)));
        }
        return view;
    }

    @Override
    public void closeInventory() {
        view = null;
        sendMessage("menu closed");
    }
}
