// Stand-in (stubs/) for the Bukkit API: a loaded plugin.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

public interface Plugin {
    PluginDescriptionFile getDescription();
    String getName();
    Logger getLogger();
    File getDataFolder();
    boolean isEnabled();
    void onEnable();
    void onDisable();
}
