// Stand-in (stubs/) for the Bukkit API: a click on a slot of an open menu.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Any click that is not a right click counts as left here, unlike Bukkit, where a middle,
 * number-key or drop click is neither left nor right.
 */
public class InventoryClickEvent extends Event {
    private final InventoryView view;
    private final Inventory clicked;
    private final ItemStack current;
    private final boolean right;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, Inventory clicked, ItemStack current, boolean right) {
        this.view = view;
        this.clicked = clicked;
        this.current = current;
        this.right = right;
    }

    public HumanEntity getWhoClicked() { return view.getPlayer(); }
    public InventoryView getView() { return view; }
    public Inventory getClickedInventory() { return clicked; }
    public ItemStack getCurrentItem() { return current; }
    public boolean isLeftClick() { return !right; }
    public boolean isRightClick() { return right; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
