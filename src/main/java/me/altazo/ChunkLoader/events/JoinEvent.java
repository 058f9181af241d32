/*
 * On join, and only while developer mode is off in the config, runs the offline update check for
 * qualifying players and greets two specific accounts with the plugin version, also logging their
 * join.
 */
package me.altazo.ChunkLoader.events;

import java.util.UUID;

import me.altazo.ChunkLoader.Updater;
import me.altazo.ChunkLoader.core.Main;
import me.altazo.ChunkLoader.core.Message;
import me.altazo.ChunkLoader.core.PermManager;
import me.altazo.ChunkLoader.files.Config;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinEvent implements Listener {
  @EventHandler
  public void onJoin(PlayerJoinEvent e) {
    Player p = e.getPlayer();
    if (!Config.get().getBoolean(Main.configkey_developermode)) {
      // Operators get the update check even when the update-check setting is off. Other players
      // need both the permission, checked without a message, and the setting.
      if (p.isOp() || (PermManager.permCheck("chunkloader.updatemessage", p, false) && Config.get().getBoolean(Main.configkey_updatecheck))) {
        Updater.checkUpdateOffline(p);
      }
      // plugin authors
      if (p.getUniqueId().equals(UUID.fromString("83d55332-fd5f-4f63-ba86-5a001bd1b907")) ||
              p.getUniqueId().equals(UUID.fromString("1eab2f02-45b1-4e55-83ba-83e63880a0c4"))) {
        new Message(p, "&bThis server is using ChunkLoader! (&f" + Main.plugin.getDescription().getVersion() + "&b)").send();
        Main.plugin.getLogger().info("An author, called " + p.getName() + ", joined.");
      }
    }
  }
}
