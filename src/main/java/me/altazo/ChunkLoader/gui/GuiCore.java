/*
 * Builds the Bukkit inventory for each InventoryMenu, filling fixed slots with navigation
 * MenuItems and with items from GuiUtil.getItem. That call returns a pair: the first item goes in
 * a slot and the second nine slots later, one row down in a nine-wide inventory. Paged menus show
 * 14 entries per page in two rows of seven, and the page number replaces %p% in the title. The
 * current loading status, manual chunks and groups are read fresh on each call, so reopening a
 * menu shows changes made by a click.
 */
package me.altazo.ChunkLoader.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

import me.altazo.ChunkLoader.plugin.ChunkUtil;
import me.altazo.ChunkLoader.plugin.Group;
import me.altazo.ChunkLoader.plugin.LoadingStatus;
import me.altazo.ChunkLoader.plugin.ManualLoadedChunks;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class GuiCore {

  /**
   * Without a player, only menus that don't read the player's location (START, ALLCHUNKS,
   * ALLGROUPS) can be built, and paged menus open at page 1.
   */
  public static Inventory getInventory(InventoryMenu inv){
    return getInventory(inv, null, null);
  }

  public static Inventory getInventory(InventoryMenu inv, Player p){
    return getInventory(inv, p, null);
  }

  /**
   * Returns null for an InventoryMenu with no branch below.
   */
  public static Inventory getInventory(InventoryMenu inv, @Nullable Player p, @Nullable Integer page){

    Inventory inventory = null;

    if(inv == InventoryMenu.START){
      inventory = Bukkit.getServer().createInventory(null,9,inv.getInvName());

      // (30 - 32)
      int i = 30;
      if (LoadingStatus.getStatus() == LoadingStatus.StatusType.ENABLED) {
        i = 31;
      } else if (LoadingStatus.getStatus() == LoadingStatus.StatusType.TICKED) {
        i = 32;
      }
      // Only the first item of the pair is placed, since this menu is a single row of nine.
      ItemStack toggleItem[] = GuiUtil.getItem(Objects.requireNonNull(MenuItem.STATUS.getItem()), i);

      inventory.setItem(1, MenuItem.CHUNK.getItem());
      inventory.setItem(2, toggleItem[0]);
      inventory.setItem(4, MenuItem.CLOSE.getItem());

      inventory.setItem(6, MenuItem.ALLCHUNKS.getItem());
      inventory.setItem(7, MenuItem.ALLGROUPS.getItem());
    } else if(inv == InventoryMenu.CHUNK){
      inventory = Bukkit.getServer().createInventory(null,36,inv.getInvName());

      // The player must be non-null here, as the menu shows the chunk the player stands in.
      Chunk c = p.getLocation().getChunk();

      Boolean loaded = ManualLoadedChunks.hasChunk(c);
      ItemStack manual[] = GuiUtil.getItem(Material.REDSTONE_BLOCK, "Manual Loaded",new String[]{"Force loads this chunk."}, loaded);
      List<Group> groups = ChunkUtil.getAllGroups();
      ItemStack group[] = null;

      // With no groups, the Groups item gets the data value -1 and an extra lore line. Otherwise
      // it gets 2.
      if(groups.isEmpty()){
        // not available
        group = GuiUtil.getItem(Material.CHEST, "Groups",new String[]{"Control groups of this chunk.", "Not available. There aren't any groups."}, -1);
      } else {
        group = GuiUtil.getItem(Material.CHEST, "Groups",new String[]{"Control groups of this chunk."}, 2);
      }



      inventory.setItem(11, manual[0]);
      inventory.setItem(20, manual[1]);

      inventory.setItem(15, group[0]);
      inventory.setItem(24, group[1]);

      inventory.setItem(31,MenuItem.START.getItem());

    } else if(inv == InventoryMenu.CHUNK_GROUPS){
      Chunk c = p.getLocation().getChunk();
      List<Group> groups = ChunkUtil.getAllGroups();
      List<Group> cgroups = ChunkUtil.getGroupsOfChunk(c);

      // For example, 15 groups give ceil(15 / 14.0) = 2 pages. No groups give 0 pages, so page
      // becomes 1.
      long maxPages = (long) Math.ceil(groups.size() / 14.0);

      // A missing page, or one past the last page, falls back to 1.
      if (page == null || page > maxPages) {
        page = 1;
      }

      inventory = Bukkit.getServer().createInventory(null,54, inv.getInvName().replace("%p%", page.toString()));

      inventory.setItem(48, MenuItem.CHUNK.getItem());
      inventory.setItem(49, MenuItem.CLOSE.getItem());
      inventory.setItem(50, MenuItem.START.getItem());

      // The previous and next buttons appear only when such a page exists.
      if(page > 1){
        inventory.setItem(45, MenuItem.PREVIOUS_PAGE.getItem());
      }
      if(page < maxPages){
        inventory.setItem(53, MenuItem.NEXT_PAGE.getItem());
      }

      // The fourteen entry slots are on the second and fourth rows. Their partners at slot + 9
      // fill slots 19 to 25 and 37 to 43.
      int[] slots = {10,11,12,13,14,15,16,28,29,30,31,32,33,34};

      for(int i = 0; i < slots.length; i++){
        int slot = slots[i];
        // For example, page 2 with i = 0 reads list index 14.
        int groupInt = ((page - 1) * 14) + i;

        try {
          Group group = groups.get(groupInt);

          int status = 0;

          // The data value records membership and loading: 11 or 10 when the chunk is in the group
          // (loaded or not), 14 or 13 when it isn't.
          if(cgroups.contains(group)){
            // chunk is in this group
            if(group.isLoaded()){
              // is ENABLED
              status = 11;
            } else {
              // is DISABLED
              status = 10;
            }
          } else {
            // chunk is not in this group
            if(group.isLoaded()){
              // is ENABLED
              status = 14;
            } else {
              // is DISABLED
              status = 13;
            }
          }


          ItemStack[] items = GuiUtil.getItem(Material.ENDER_EYE, group.getName(), new String[]{"Manage this group."}, status);


          inventory.setItem(slot, items[0]);
          inventory.setItem(slot+9, items[1]);
        } catch (IndexOutOfBoundsException ignored){
          break;
        }
      }



    } else if (inv == InventoryMenu.ALLCHUNKS) {
      List<Chunk> mchunks = ManualLoadedChunks.getChunks();
      List<Group> groups = ChunkUtil.getAllGroups();
      // Manually loaded chunks come first, followed by each group's chunks not already listed. A
      // chunk in several groups is therefore shown once.
      List<Chunk> chunks = new ArrayList<>(mchunks);

      for (Group group : groups) {
        for (Chunk c : group.getChunks()) {
          if (!chunks.contains(c)) {
            chunks.add(c);
          }
        }
      }

      long maxPages = (long) Math.ceil(chunks.size() / 14.0);

      if (page == null || page > maxPages) {
        page = 1;
      }

      inventory = Bukkit.createInventory(null, 54, inv.getInvName().replace("%p%", page.toString()));

      inventory.setItem(48, MenuItem.ALLGROUPS.getItem());
      inventory.setItem(49, MenuItem.CLOSE.getItem());
      inventory.setItem(50, MenuItem.START.getItem());

      // With no chunks, only the bottom-row buttons are placed.
      if (!chunks.isEmpty()) {
        if (page > 1) {
          inventory.setItem(45, MenuItem.PREVIOUS_PAGE.getItem());
        }
        if (page < maxPages) {
          inventory.setItem(53, MenuItem.NEXT_PAGE.getItem());
        }

        int[] slots = {10,11,12,13,14,15,16,28,29,30,31,32,33,34};

        for(int i = 0; i < slots.length; i++){
          int slot = slots[i];
          int chunkInt = ((page - 1) * 14) + i;

          try {
            Chunk c = chunks.get(chunkInt);

            String title = ChunkUtil.chunkToString(c);

            // The data value is 20 plus the code from ChunkUtil.howIsChunkLoaded for this chunk.
            int data = 20 + ChunkUtil.howIsChunkLoaded(c);

            ItemStack[] items = GuiUtil.getItem(Material.GRASS_BLOCK, title, null, data);

            inventory.setItem(slot, items[0]);
            inventory.setItem(slot+9, items[1]);
          } catch (IndexOutOfBoundsException ignored){
            break;
          }
        }
      }


    } else if (inv == InventoryMenu.ALLGROUPS) {
      List<Group> groups = ChunkUtil.getAllGroups();
      long maxPages = (long) Math.ceil(groups.size() / 14.0);

      if (page == null || page > maxPages) {
        page = 1;
      }

      inventory = Bukkit.createInventory(null, 54, inv.getInvName().replace("%p%", page.toString()));

      inventory.setItem(48, MenuItem.ALLCHUNKS.getItem());
      inventory.setItem(49, MenuItem.CLOSE.getItem());
      inventory.setItem(50, MenuItem.START.getItem());

      if (!groups.isEmpty()) {
        if (page > 1) {
          inventory.setItem(45, MenuItem.PREVIOUS_PAGE.getItem());
        }
        if (page < maxPages) {
          inventory.setItem(53, MenuItem.NEXT_PAGE.getItem());
        }

        int[] slots = {10, 11, 12, 13, 14, 15, 16, 28, 29, 30, 31, 32, 33, 34};

        for (int i = 0; i < slots.length; i++) {
          int slot = slots[i];
          int groupInt = ((page - 1) * 14) + i;

          try {
            Group group = groups.get(groupInt);

            int data = 0;

            // The data value is 1 for a loaded group and 0 otherwise.
            if (group.isLoaded()) {
              // ENABLED
              data = 1;
            }

            ItemStack[] items = GuiUtil.getItem(Material.ENDER_EYE, group.getName(), new String[]{"Enable/disable this group."}, data);

            inventory.setItem(slot, items[0]);
            inventory.setItem(slot + 9, items[1]);
          } catch (IndexOutOfBoundsException ignored) {
            break;
          }
        }
      }
    }

    // This stays null when no branch matched the requested menu.
    return inventory;

  }

}
