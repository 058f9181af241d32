// Stand-in (stubs/) for the Bukkit API: the slots of a menu.
package org.bukkit.inventory;

public interface Inventory {
    int getSize();
    ItemStack getItem(int index);
    void setItem(int index, ItemStack item);
}
