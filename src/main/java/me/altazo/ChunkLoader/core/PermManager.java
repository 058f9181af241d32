/*
 * Permission and sender-type gates for commands: permCheck tests the lowercased permission node
 * and can send the no-permission message, and cmdChecks runs that check first, then the player
 * check, stopping with one message and false at the first failure.
 */
package me.altazo.ChunkLoader.core;

import javax.annotation.Nullable;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PermManager {
  public static boolean permCheck(String perm, CommandSender sender, boolean booleanSendMessage) {
    if (!sender.hasPermission(perm.toLowerCase())) {
      if (booleanSendMessage) {
        new Message(sender, Messages.GENERAL__NO_PERMISSION).send();
      }
      return false;
    }
    return true;
  }

  public static boolean cmdChecks(@Nullable String permission, boolean checkIsPlayer, CommandSender sender) {
    try {
      // Permission check
      if (permission != null && !permCheck(permission, sender, true)) {
        return false;
      }
      // Player check
      if (checkIsPlayer) {
        if (!(sender instanceof Player)) {
          new Message(sender, Messages.GENERAL__NO_PLAYER).send();
          return false;
        }
      }
      return true;
    } catch (NullPointerException ex) {
      new Message(sender, "&4Something went wrong").send();
      ex.printStackTrace();
      return false;
    }
  }
}
