// Stand-in (stubs/) for a server inventory: a menu's slots and its title.
package org.bukkit.craftbukkit.v1_20_R3;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class CraftInventory implements Inventory {
    final String title;
    private final ItemStack[] items;

    CraftInventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    @Override public int getSize() { return items.length; }
    @Override public ItemStack getItem(int index) { return items[index]; }
    @Override public void setItem(int index, ItemStack item) { items[index] = item; }
}
