/*
 * Converts '&'-style colour codes to Minecraft formatting, and maps a memory value onto one of
 * five colours by comparing it against four thresholds. The colour comes back either as a hex
 * string or as a BungeeCord chat colour.
 */
package com.solrovo.memorysmp.util;

import org.bukkit.ChatColor;

public class ColorUtil {

    public static String colorize(String text) {
        if (text == null) return "";
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * Thresholds are checked from high downward, so they should descend; with high=80, medium=50,
     * low=25 and critical=10, memory 30 gives "#FFAA00" and memory 5 falls through to "#AA0000".
     */
    public static String getMemoryColorHex(int memory, int high, int medium, int low, int critical) {
        if (memory >= high) return "#55FF55";
        if (memory >= medium) return "#FFFF55";
        if (memory >= low) return "#FFAA00";
        if (memory >= critical) return "#FF5555";
        return "#AA0000";
    }

    /**
     * Uses the same tier order as getMemoryColorHex but returns named colours instead of hex
     * strings.
     */
    public static net.md_5.bungee.api.ChatColor getMemoryBungeeColor(int memory, int high, int medium, int low, int critical) {
        if (memory >= high) return net.md_5.bungee.api.ChatColor.GREEN;
        if (memory >= medium) return net.md_5.bungee.api.ChatColor.YELLOW;
        if (memory >= low) return net.md_5.bungee.api.ChatColor.GOLD;
        if (memory >= critical) return net.md_5.bungee.api.ChatColor.RED;
        return net.md_5.bungee.api.ChatColor.DARK_RED;
    }
}
