/*
 * Lists the fixed navigation and action buttons of the GUI and turns each one into an ItemStack
 * through GuiUtil.itemstackBuilder. getItem builds a new item on every call, and get finds which
 * button an item is by building every button again and comparing it. Because of that, an item is
 * only recognised when it equals a freshly built button, including its material, formatted name
 * and lore.
 */
package me.altazo.ChunkLoader.gui;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * Contents of the inventories.
 */
public enum MenuItem {
    START,
    PREVIOUS_PAGE,
    NEXT_PAGE,
    CLOSE,
    CHUNK,
    ALLCHUNKS,
    ALLGROUPS,
    STATUS;

    /**
     * Obtain an item with predefined lore
     * @return The ItemStack.
     */
    public ItemStack getItem() {
        ItemStack stack;
        switch (this) {
            // PREVIOUS_PAGE and NEXT_PAGE share a material and differ only in name and lore, which
            // is enough for get to tell them apart.
            case START -> stack = GuiUtil.itemstackBuilder(Material.NETHER_STAR, "&9&lStart", Arrays.asList("&7Return back to the main menu.", "&6Click to return"));
            case PREVIOUS_PAGE -> stack = GuiUtil.itemstackBuilder(Material.SUGAR_CANE, "&a&lPrevious page", Arrays.asList("&7Go back to the previous page.", "&6Click to go"));
            case NEXT_PAGE -> stack = GuiUtil.itemstackBuilder(Material.SUGAR_CANE, "&a&lNext page", Arrays.asList("&7Go to the next page.", "&6Click to go"));
            case CHUNK -> stack = GuiUtil.itemstackBuilder(Material.GRASS_BLOCK, "&9&lChunk", Arrays.asList("Change settings of this chunk.", "&6Click to open."));
            case ALLCHUNKS -> stack = GuiUtil.itemstackBuilder(Material.MAP, "&9&lAll Chunks", Arrays.asList("Change settings of multiple chunks easily.", "&6Click to open."));
            case ALLGROUPS -> stack = GuiUtil.itemstackBuilder(Material.CHEST, "&9&lAll Groups", Arrays.asList("Change settings of multiple groups easily.", "&6Click to open."));
            case CLOSE -> stack = GuiUtil.itemstackBuilder(Material.BARRIER, "&c&lClose", List.of("Close this menu."));
            // The STATUS name carries no formatting codes, unlike the other buttons.
            case STATUS -> stack = GuiUtil.itemstackBuilder(Material.LEVER, "Status", List.of("Click to change the status of all chunks."));
            default -> stack = null;
        }

        return stack;
    }

    /**
     * Obtain a MenuItem based on the given item.
     * @return The related MenuItem or null if it doesn't exist.
     */
    public static MenuItem get(ItemStack item) {
        for (MenuItem mi : MenuItem.values()) {
            // The match uses ItemStack.equals, so changed lore, a renamed item or a different
            // stack size returns null.
            if (mi.getItem().equals(item)) return mi;
        }
        return null;
    }
}
