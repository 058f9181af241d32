/*
 * Builds the menu items for the chunk-loading GUI and maps menu titles back to menus. The
 * state-based getItem overloads all end in the Material overload, which returns a pair: index 0 is
 * the clickable item and index 1 is a glass pane or barrier. Both items share one display name and
 * lore, and the pane colour follows the state. getAllInvNames and getMenuByName read the formatted
 * titles from InventoryMenu. itemstackBuilder is a plainer builder with no state handling, used by
 * MenuItem.
 */
package me.altazo.ChunkLoader.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.altazo.ChunkLoader.core.BukkitUtil;

import org.bukkit.Material;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Stateless helpers with static methods only, so they can be called from any menu code without
 * setup.
 */
public class GuiUtil {
    /**
     * Obtain an ItemStack[] from an ItemStack. The ItemStack[] always contains the background-ItemStack at position [1].
     */
    public static ItemStack[] getItem(ItemStack stack, Integer state) {
        // requireNonNull throws if the stack has no meta or no lore, so only items that already
        // carry lore can be passed here.
        List<String> oldLore = Objects.requireNonNull(stack.getItemMeta()).getLore();
        String[] newLore = new String[Objects.requireNonNull(oldLore).size()];
        // Copies the lore into an array so the call below can reuse the String[] overload. An
        // empty lore gives an empty array.
        if (!oldLore.isEmpty()) for (int i = 0; i < oldLore.size(); i++) {
            newLore[i] = oldLore.get(i);
        }

        // The existing display name becomes the title and gets the state's prefix and suffix
        // again. The lore lines are run through colorFormat again as well.
        return getItem(stack.getType(), stack.getItemMeta().getDisplayName(), newLore, state);
    }

    /**
     * Obtain an ItemStack[] from an Material. The ItemStack[] always contains the background-ItemStack at position [1]. The state selects the colors and lore used in the menu.
     */
    public static ItemStack[] getItem(Material material, String title, String[] lore, Integer state) {
        ItemStack item = new ItemStack(material);
        // The pane's material is only a default. Every state branch below replaces it.
        ItemStack itemS = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta itemMeta = item.getItemMeta();
        ItemMeta itemSMeta = itemS.getItemMeta();
        // Every ItemFlag is set on both metas, so attribute and enchantment tooltips stay hidden.
        // This fails with NullPointerException if the material has no meta.
        for (ItemFlag flag : ItemFlag.values()) {
            Objects.requireNonNull(itemMeta).addItemFlags(flag);
            Objects.requireNonNull(itemSMeta).addItemFlags(flag);
        }
        List<String> loreList = new ArrayList<>();
        // A null or empty lore array is allowed. The list then holds only the lines the state
        // branch adds.
        if (lore != null) {
            if (lore.length != 0) for (int i = 0; i < lore.length; i++) {
                loreList.add(i, BukkitUtil.colorFormat(lore[i]));
            }
        }
        String displayName = "";

        // The null test must come first, because comparing a null Integer with an int literal
        // unboxes it and throws. A null state is handled like 2, the plain "click to open" entry.
        if (state == null || state == 2) { //start
            itemS.setType(Material.BLUE_STAINED_GLASS_PANE);
            displayName = BukkitUtil.colorFormat("&b&l" + title);
            loreList.add(BukkitUtil.colorFormat("&6Click to open."));
        } else if (state == 1 || state == 11) { //Enabled
            itemS.setType(Material.LIME_STAINED_GLASS_PANE);
            displayName = BukkitUtil.colorFormat("&a&l" + title + " - ENABLED");
            if (state == 1) loreList.add(BukkitUtil.colorFormat("&6Click to disable."));
            else {
                loreList.add(BukkitUtil.colorFormat("This group is currently loaded and contains this chunk."));
                loreList.add(BukkitUtil.colorFormat("Leftclick: disable  |  Rightclick: remove this chunk from group."));
                loreList.add(BukkitUtil.colorFormat("&6Click to change."));
            }
        } else if (state == 0 || state == 10) { //Disabled
            itemS.setType(Material.RED_STAINED_GLASS_PANE);
            displayName = BukkitUtil.colorFormat("&c&l" + title + " - DISABLED");
            if (state == 0) loreList.add(BukkitUtil.colorFormat("&6Click to enable."));
            else {
                loreList.add(BukkitUtil.colorFormat("This group is currently unloaded, but contains this chunk."));
                loreList.add(BukkitUtil.colorFormat("Leftclick: enable  |  Rightclick: remove this chunk from group."));
                loreList.add(BukkitUtil.colorFormat("&6Click to change."));
            }
        } else if (state == 13) {
            itemS.setType(Material.GRAY_STAINED_GLASS_PANE);
            displayName = BukkitUtil.colorFormat("&c&l" + title + " - DNA DISABLED");
            loreList.add(BukkitUtil.colorFormat("This group is currently unloaded, but doesn't contain this chunk."));
            loreList.add(BukkitUtil.colorFormat("Leftclick: enable  |  Rightclick: add this chunk to group."));
            loreList.add(BukkitUtil.colorFormat("&6Click to change."));
        } else if (state == 14) {
            itemS.setType(Material.GRAY_STAINED_GLASS_PANE);
            displayName = BukkitUtil.colorFormat("&a&l" + title + " - DNA ENABLED");
            loreList.add(BukkitUtil.colorFormat("This group is currently loaded, but doesn't contain this chunk."));
            loreList.add(BukkitUtil.colorFormat("Leftclick: disable  |  Rightclick: add this chunk to group."));
            loreList.add(BukkitUtil.colorFormat("&6Click to change."));
        } else if (state == 20) {
            itemS.setType(Material.RED_STAINED_GLASS_PANE);
            displayName = BukkitUtil.colorFormat("&c&l" + title + " - NOT LOADED");
            loreList.add(BukkitUtil.colorFormat("This chunk is not loaded."));
            loreList.add(BukkitUtil.colorFormat("&6Click to load."));
        } else if (state == 21) {
            itemS.setType(Material.LIME_STAINED_GLASS_PANE);
            displayName = BukkitUtil.colorFormat("&a&l" + title + " - LOADED");
            loreList.add(BukkitUtil.colorFormat("This chunk is loaded."));
            loreList.add(BukkitUtil.colorFormat("&6Click to unload."));
        } else if (state == 22) {
            itemS.setType(Material.GREEN_STAINED_GLASS_PANE);
            displayName = BukkitUtil.colorFormat("&2&l" + title + " - LOADED BY UNKNOWN SOURCE");
            loreList.add(BukkitUtil.colorFormat("This chunk is loaded, but not by ChunkLoader."));
            loreList.add(BukkitUtil.colorFormat("&6Click to load."));
        } else if (state == 30) {
            itemS.setType(Material.RED_STAINED_GLASS_PANE);
            displayName = BukkitUtil.colorFormat("&c&l" + title + " - DISABLED");
            loreList.add(BukkitUtil.colorFormat("No chunks are loaded by ChunkLoader."));
            loreList.add(BukkitUtil.colorFormat("&6Click to enable."));
        } else if (state == 31) {
            itemS.setType(Material.LIME_STAINED_GLASS_PANE);
            displayName = BukkitUtil.colorFormat("&a&l" + title + " - ENABLED");
            loreList.add(BukkitUtil.colorFormat("All selected chunks are loaded by ChunkLoader."));
            loreList.add(BukkitUtil.colorFormat("&6Click to force ticks."));
        } else if (state == 32) {
            itemS.setType(Material.GREEN_STAINED_GLASS_PANE);
            displayName = BukkitUtil.colorFormat("&2&l" + title + " - TICKED");
            loreList.add(BukkitUtil.colorFormat("All selected chunks are loaded and recieve ticks by ChunkLoader."));
            loreList.add(BukkitUtil.colorFormat("Note: loading many chunks can cause extreme lag."));
            loreList.add(BukkitUtil.colorFormat("&6Click to disable."));
        } else {
            // Any other state number gets a barrier as the background and no lore beyond the
            // caller's own lines.
            itemS.setType(Material.BARRIER);
            displayName = BukkitUtil.colorFormat("&4&l" + title + " - UNAVAILABLE");
        }
        assert itemMeta != null;
        assert itemSMeta != null;
        // The pane gets the same name and lore as the item, so hovering over either one shows the
        // same text.
        itemMeta.setDisplayName(displayName);
        itemSMeta.setDisplayName(displayName);
        itemMeta.setLore(loreList);
        itemSMeta.setLore(loreList);
        item.setItemMeta(itemMeta);
        itemS.setItemMeta(itemSMeta);
        // The order is fixed: callers take the clickable item from index 0 and the background from
        // index 1.
        return new ItemStack[]{item, itemS};
    }

    /**
     * Obtain an ItemStack[] from an Material. The boolean is used for enabled/disabled. The ItemStack[] always contains the background-ItemStack at position [1]
     */
    public static ItemStack[] getItem(Material material, String title, String[] lore, Boolean enabled) {
        // A null Boolean throws here when unboxed. true maps to state 1 and false to state 0, the
        // simple enabled and disabled entries.
        int value = 0;
        if (enabled) value = 1;

        return getItem(material, title, lore, value);
    }

    /**
     * Obtain a list of all InventoryMenu names
     */
    public static List<String> getAllInvNames() {
        List<String> names = new ArrayList<>();
        // Titles are returned formatted through colorFormat, in enum declaration order.
        for (InventoryMenu menu : InventoryMenu.values()) {
            names.add(menu.getInvName());
        }
        return names;
    }

    /**
     * Obtain an inventory location from the InventoryMenu name
     *
     * @return An InventoryMenu or null if the menu doesn't exist
     */
    public static InventoryMenu getMenuByName(String name) {
        // Menus are checked in declaration order, and the first match wins.
        for (InventoryMenu menu : InventoryMenu.values()) {
            String invName = menu.getInvName();
            // An exact match is needed for menus whose title has no placeholder.
            if (invName.equals(name)) return menu;
            else if (invName.contains("%")) {
                // Paged titles lose their "%p%" token and match by containment. For example,
                // "Groups | Page " with formatting is found inside the title "Groups | Page 3", so
                // that title maps to CHUNK_GROUPS.
                invName = invName.replace("%p%", "");
                if (name.contains(invName)) return menu;
            }
        }
        // Null means the title belongs to no known menu, so callers must check for it.
        return null;
    }

    /**
     * Create an ItemStack from an Material, a name and a List of lore
     */
    public static ItemStack itemstackBuilder(Material m, String name, List<String> lore) {
        ItemStack mainItem = new ItemStack(m);
        // The meta may be null for materials without one. The name and lore steps below are then
        // skipped, and the bare item is returned.
        ItemMeta mainMeta = mainItem.getItemMeta();

        //Set name
        if (name != null && mainMeta != null) mainMeta.setDisplayName(BukkitUtil.colorFormat(name));

        //Set lore
        if (lore != null && mainMeta != null) {
            List<String> lore2 = new ArrayList<>();
            for (String s : lore) {
                // Each lore line is formatted separately into a new list, so the caller's list is
                // not changed.
                lore2.add(BukkitUtil.colorFormat(s));
            }
            mainMeta.setLore(lore2);
        }
        mainItem.setItemMeta(mainMeta);
        return mainItem;
    }
}
