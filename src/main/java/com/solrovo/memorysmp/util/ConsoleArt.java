package com.solrovo.memorysmp.util;

import com.solrovo.memorysmp.MemorySMPPlugin;

/**
 * Short startup and shutdown banners for the server log.
 */
public class ConsoleArt {

    public static void printStartup(MemorySMPPlugin plugin) {
        plugin.getLogger().info("==============================");
        plugin.getLogger().info(" " + plugin.getName() + " v" + plugin.getDescription().getVersion());
        plugin.getLogger().info(" Starting up...");
        plugin.getLogger().info("==============================");
    }

    public static void printShutdown(MemorySMPPlugin plugin) {
        plugin.getLogger().info("==============================");
        plugin.getLogger().info(" " + plugin.getName() + " v" + plugin.getDescription().getVersion());
        plugin.getLogger().info(" Shutting down...");
        plugin.getLogger().info("==============================");
    }
}
