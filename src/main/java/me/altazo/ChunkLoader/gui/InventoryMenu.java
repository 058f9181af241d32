package me.altazo.ChunkLoader.gui;

import me.altazo.ChunkLoader.core.BukkitUtil;

/**
 * List of all inventory menus.
 */
public enum InventoryMenu {
    /**
     * Name of the start menu.
     */
    START("&bStart"),
    /**
     * Name of the Chunk Settings menu.
     */
    CHUNK("&bChunk"),
    /**
     * Name of the Chunk Group list menu in the Chunk Settings.
     */
    CHUNK_GROUPS("&bGroups | Page %p%"),

    /**
     * Name of the Chunk selector menu.
     */
    ALLCHUNKS("&bAll Chunks | Page %p%"),
    /**
     * Name of the Group List menu.
     */
    ALLGROUPS("&bAll Groups | Page %p%");

    /**
     * Raw name with '&' colour codes. Paged menus contain the %p% placeholder, which
     * GuiUtil.getMenuByName strips before matching.
     */
    private final String invName;

    InventoryMenu(String invName) {
        this.invName = invName;
    }

    /**
     * Obtain the name of the InventoryMenu.
     *
     * @return The name.
     */
    public String getInvName() {
        // Formatted on every call, so callers compare against the coloured name.
        return BukkitUtil.colorFormat(invName);
    }
}
