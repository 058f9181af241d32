/*
 * Creates the shared ChunkWrapper at startup and compares dotted plugin version strings. setup
 * must run before version is read. Below version 19 it logs, disables the plugin, and leaves
 * version null.
 */
package me.altazo.ChunkLoader.version;

import me.altazo.ChunkLoader.core.Main;

import org.bukkit.Bukkit;

public class VersionHandler {
	public static ChunkWrapper version;

	public static void setup() {
		if (Main.minecraftVersion >= 19) {
			version = new ChunkWrapper();
		} else {
			Main.plugin.getLogger().severe("Minecraft v. 1." + Main.minecraftVersion + " is not supported by ChunkLoader.");
			Bukkit.getPluginManager().disablePlugin(Main.plugin);
		}
	}

	/**
	 * Parts are compared left to right, and the first differing part decides. For example, "1.2.9"
	 * against "1.3.0" returns true because 3 > 2. Equal versions return false, and input without
	 * exactly three numeric parts returns true.
	 */
	public static boolean isPluginVersionNewer(String oldVersion, String newVersion) {
		String[] oldParts = oldVersion.split("\\.");
		String[] newParts = newVersion.split("\\.");

		if (oldParts.length == 3 && newParts.length == 3) {
			try {
				int oldP1 = Integer.parseInt(oldParts[0]);
				int oldP2 = Integer.parseInt(oldParts[1]);
				int oldP3 = Integer.parseInt(oldParts[2]);

				int newP1 = Integer.parseInt(newParts[0]);
				int newP2 = Integer.parseInt(newParts[1]);
				int newP3 = Integer.parseInt(newParts[2]);
				
				if (newP1 != oldP1) {
					return newP1 > oldP1;
				}
				if (newP2 != oldP2) {
					return newP2 > oldP2;
				}
				return newP3 > oldP3;
			} catch (NumberFormatException ex) {
				ex.printStackTrace();
				return true;
			}
		}
		return true;
	}
}
