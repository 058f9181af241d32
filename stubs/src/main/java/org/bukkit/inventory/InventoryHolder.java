// Stand-in (stubs/) for the Bukkit API: the owner of an inventory (none for the plugin's menus).
package org.bukkit.inventory;

public interface InventoryHolder {
}
