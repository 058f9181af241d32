/*
 * Handles clicks in the plugin's menus. The view title selects the InventoryMenu, any click in
 * such a menu is cancelled, and the clicked item decides the action. Known MenuItems move between
 * menus or pages. Other items are matched by the label in their display name and switch the
 * loading status, the player's current chunk, a group or a listed chunk, then reopen the same menu
 * and page so it shows the new state. The page number is read from the title text after "Page ".
 */
package me.altazo.ChunkLoader.events;

import java.util.Objects;

import me.altazo.ChunkLoader.core.Main;
import me.altazo.ChunkLoader.gui.GuiCore;
import me.altazo.ChunkLoader.gui.GuiUtil;
import me.altazo.ChunkLoader.gui.InventoryMenu;
import me.altazo.ChunkLoader.gui.MenuItem;
import me.altazo.ChunkLoader.plugin.ChunkUtil;
import me.altazo.ChunkLoader.plugin.Group;
import me.altazo.ChunkLoader.plugin.LoadingStatus;
import me.altazo.ChunkLoader.plugin.ManualLoadedChunks;

import org.bukkit.Chunk;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ClickEvent implements Listener {

  @EventHandler
  public void onInventoryClick(InventoryClickEvent e){
    Player p = (Player) e.getWhoClicked();

    // The chunk the player stands in is the one the Manual Loaded and group items act on.
    Chunk c = p.getLocation().getChunk();

    Inventory open = e.getClickedInventory();
    ItemStack item = e.getCurrentItem();
    String title = e.getView().getTitle();
    InventoryMenu inv = GuiUtil.getMenuByName(title);

    // Clicks outside any inventory, on an empty slot, or in a view whose title matches no plugin
    // menu return before the cancel, so other inventories behave normally.
    if(open == null || inv == null || item == null){
      return;
    }

    Integer page = null;
    if(title.contains("Page ")){
      // For example, a title ending in "Page 3" gives 3. Titles without "Page " leave page null.
      page = Integer.valueOf(title.split("Page ")[1]);
    }
     // Cancelling keeps the clicked item from being taken out of the menu.
     e.setCancelled(true);

    MenuItem itemtype = MenuItem.get(item);
    if (itemtype == null){
      // CUSTOM ITEM!
      String name = Objects.requireNonNull(item.getItemMeta()).getDisplayName();
      // Names have the form "<label> - <status>". The first four characters are dropped, then the
      // part before " - " is matched. A shorter name, e.g. of an unnamed item, is none of these.
      if(name.split(" - ")[0].length() < 4) return;
      String shownname = name.split(" - ")[0].substring(4);
      if(shownname.equals("Status")){
        // Change status
        if(LoadingStatus.getStatus() == LoadingStatus.StatusType.DISABLED){
          LoadingStatus.setStatus(LoadingStatus.StatusType.ENABLED);
        } else if (LoadingStatus.getStatus() == LoadingStatus.StatusType.ENABLED){
          if (Main.minecraftVersion < 17){
            LoadingStatus.setStatus(LoadingStatus.StatusType.DISABLED);
          } else {
            LoadingStatus.setStatus(LoadingStatus.StatusType.TICKED);
          }
        } else if (LoadingStatus.getStatus() == LoadingStatus.StatusType.TICKED){
          LoadingStatus.setStatus(LoadingStatus.StatusType.DISABLED);
        }
        p.openInventory(GuiCore.getInventory(inv, p,page));
      } else if(shownname.equals("Manual Loaded")){
        // Chunk manual loaded
        ManualLoadedChunks.toggleChunk(c);
        p.openInventory(GuiCore.getInventory(inv, p,page));
      } else if (shownname.equals("Groups")){
        // A Groups name with a status part after " - " does nothing here.
        if(name.split(" - ").length == 1){
          p.openInventory(GuiCore.getInventory(InventoryMenu.CHUNK_GROUPS,p,1));
        }
      } else if (ChunkUtil.getAllGroupNames().contains(shownname)) {
        // groups
        String status = name.split(" - ")[1];
        // If several groups share the name, the first one returned is used.
        Group g = ChunkUtil.getGroupByName(shownname).get(0);
        if(e.isLeftClick()){
          if(status.contains("ENABLED")){
            g.setLoaded(false);
          } else if (status.contains("DISABLED")){
            g.setLoaded(true);
          }
        } else if(e.isRightClick()){
          if(status.contains("DNA")){
            g.addChunk(c);
          } else {
            g.removeChunk(c);
          }
        }
        p.openInventory(GuiCore.getInventory(inv, p, page));
      } else if (ChunkUtil.stringToChunk(shownname) != null){
        // chunks
        Chunk cc = ChunkUtil.stringToChunk(shownname);
        String status = name.split(" - ")[1];
        // LOADED turns manual loading off. NOT LOADED and LOADED BY UNKNOWN SOURCE turn it on. Any
        // other status changes nothing.
        if (status.equals("LOADED")){
          ManualLoadedChunks.setChunk(cc, false);
        } else if (status.equals("NOT LOADED") || status.equals("LOADED BY UNKNOWN SOURCE")){
          ManualLoadedChunks.setChunk(cc, true);
        }
        p.openInventory(GuiCore.getInventory(inv, p, page));
      }
      return;
    }
    if(itemtype == MenuItem.START){
      p.openInventory(GuiCore.getInventory(InventoryMenu.START, p, page));
    } else if(itemtype == MenuItem.CHUNK){
      p.openInventory(GuiCore.getInventory(InventoryMenu.CHUNK,p, page));
    } else if(itemtype == MenuItem.NEXT_PAGE){
      // The page comes from the title. GuiCore turns a page past the last one back into page 1.
      p.openInventory(GuiCore.getInventory(inv, p, page + 1));
    } else if(itemtype == MenuItem.PREVIOUS_PAGE){
      p.openInventory(GuiCore.getInventory(inv, p, page - 1));
    } else if(itemtype == MenuItem.CLOSE){
      p.closeInventory();
    } else if (itemtype == MenuItem.ALLCHUNKS) {
      // The all-chunks and all-groups menus always open on their first page.
      p.openInventory(GuiCore.getInventory(InventoryMenu.ALLCHUNKS, p, 1));
    } else if (itemtype == MenuItem.ALLGROUPS) {
      p.openInventory(GuiCore.getInventory(InventoryMenu.ALLGROUPS, p, 1));
    }
  }


}
