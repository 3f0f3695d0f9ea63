/*
 * Writes a four-line framed banner to the plugin's logger. It shows the plugin's name, its version
 * from the plugin description and a status line. The startup and shutdown entry points differ only
 * in that status text.
 */
package com.solrovo.memorysmp.util;

import com.solrovo.memorysmp.MemorySMPPlugin;

/**
 * Short startup and shutdown banners for the server log.
 */
public class ConsoleArt {

    public static void printStartup(MemorySMPPlugin plugin) {
        printBanner(plugin, "Starting up...");
    }

    public static void printShutdown(MemorySMPPlugin plugin) {
        printBanner(plugin, "Shutting down...");
    }

    private static void printBanner(MemorySMPPlugin plugin, String status) {
        plugin.getLogger().info("==============================");
        plugin.getLogger().info(" " + plugin.getName() + " v" + plugin.getDescription().getVersion());
        plugin.getLogger().info(" " + status);
        plugin.getLogger().info("==============================");
    }
}
