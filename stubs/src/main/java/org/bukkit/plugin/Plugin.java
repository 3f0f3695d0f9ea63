// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;

public interface Plugin {
    String getName();

    Server getServer();

    Logger getLogger();

    File getDataFolder();

    void onEnable();

    void onDisable();
}
