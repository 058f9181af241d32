// Stand-in (stubs/) for the Bukkit API: a player.
package org.bukkit.entity;

public interface Player extends HumanEntity {
    String getDisplayName();
}
