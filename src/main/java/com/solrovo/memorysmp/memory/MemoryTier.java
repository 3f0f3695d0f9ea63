/*
 * Five memory tiers from HIGH down to DANGER, each holding the Bungee chat colour that
 * MemoryManager.getTierColor returns for memory falling in that tier's band.
 */
package com.solrovo.memorysmp.memory;

import net.md_5.bungee.api.ChatColor;

/**
 * Represents memory tiers with associated colors
 */
public enum MemoryTier {
    HIGH(ChatColor.GREEN),
    MEDIUM(ChatColor.YELLOW),
    LOW(ChatColor.GOLD),
    CRITICAL(ChatColor.RED),
    DANGER(ChatColor.DARK_RED);

    private final ChatColor color;

    MemoryTier(ChatColor color) {
        this.color = color;
    }

    public ChatColor getColor() {
        return color;
    }

    public String getColorCode() {
        return color.toString();
    }
}
