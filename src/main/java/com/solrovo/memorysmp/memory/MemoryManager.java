package com.solrovo.memorysmp.memory;

import com.solrovo.memorysmp.MemorySMPPlugin;
import com.solrovo.memorysmp.config.ConfigManager;
import com.solrovo.memorysmp.data.PlayerData;

import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Manages memory operations for players
 */
public class MemoryManager {

    private final MemorySMPPlugin plugin;

    public MemoryManager(MemorySMPPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Get a player's memory amount
     */
    public int getMemory(UUID uuid) {
        PlayerData data = plugin.getPlayerDataManager().getPlayerData(uuid);
        // Falls back to the configured start memory when no data is loaded. setMemory ignores such
        // players, so adding to or removing from them does nothing.
        return data != null ? data.getMemory() : plugin.getConfigManager().getStartMemory();
    }

    /**
     * Set a player's memory amount and handle related updates
     */
    public void setMemory(UUID uuid, int amount) {
        PlayerData data = plugin.getPlayerDataManager().getPlayerData(uuid);
        // Players without loaded data are skipped: nothing is clamped, saved, redrawn or
        // eliminated.
        if (data == null) return;

        ConfigManager cfg = plugin.getConfigManager();
        // Clamps into [min, max]. With min 0 and max 20, 25 becomes 20 and -3 becomes 0. If min is
        // above 0, the elimination check below can never fire.
        int clamped = Math.max(cfg.getMinMemory(), Math.min(cfg.getMaxMemory(), amount));
        data.setMemory(clamped);

        // Save immediately
        plugin.getPlayerDataManager().savePlayerData(uuid);

        // Update nametag for online player
        Player player = Bukkit.getPlayer(uuid);
        if (player != null && player.isOnline()) {
            plugin.getNametagManager().updateNametag(player);
        }

        // Check if player should be eliminated
        if (clamped <= 0) {
            // Runs after the save above; eliminatePlayer saves again with the out flag set.
            plugin.getOutManager().eliminatePlayer(uuid);
        }
    }

    /**
     * Add memory to a player
     */
    public void addMemory(UUID uuid, int amount) {
        int current = getMemory(uuid);
        // The int sum wraps before clamping, so a very large amount can come out negative and
        // clamp to min.
        setMemory(uuid, current + amount);
    }

    /**
     * Remove memory from a player
     */
    public void removeMemory(UUID uuid, int amount) {
        int current = getMemory(uuid);
        setMemory(uuid, current - amount);
    }

    /**
     * Get the memory tier based on memory amount
     */
    public MemoryTier getTier(int memory) {
        ConfigManager cfg = plugin.getConfigManager();
        // Thresholds are tested from highest down and the first match wins, so they must satisfy
        // high >= medium >= low >= critical. Anything below critical is DANGER.
        if (memory >= cfg.getTierHigh()) return MemoryTier.HIGH;
        if (memory >= cfg.getTierMedium()) return MemoryTier.MEDIUM;
        if (memory >= cfg.getTierLow()) return MemoryTier.LOW;
        if (memory >= cfg.getTierCritical()) return MemoryTier.CRITICAL;
        return MemoryTier.DANGER;
    }

    /**
     * Get the memory tier for a player
     */
    public MemoryTier getTier(UUID uuid) {
        return getTier(getMemory(uuid));
    }

    /**
     * Get the color for memory value
     */
    public ChatColor getTierColor(int memory) {
        return getTier(memory).getColor();
    }

    /**
     * Get colored memory text for a player
     */
    public String getColoredMemory(UUID uuid) {
        int memory = getMemory(uuid);
        ChatColor color = getTierColor(memory);
        return color + String.valueOf(memory);
    }

    /**
     * Send a memory change message to the player
     */
    public void sendMemoryMessage(Player player, int change) {
        ConfigManager cfg = plugin.getConfigManager();
        int memory = getMemory(player.getUniqueId());
        String color = getTierColor(memory).toString();
        
        // A change of 0 takes the memory-lose branch with an amount of 0.
        String changeStr = change > 0 
            ? cfg.getMessage("memory-gain").replace("%amount%", String.valueOf(change))
            : cfg.getMessage("memory-lose").replace("%amount%", String.valueOf(Math.abs(change)));

        // The colour comes from the tier of the stored value, which is already clamped.
        String msg = cfg.getMessage("memory-changed")
            .replace("%color%", color)
            .replace("%memory%", String.valueOf(memory))
            .replace("%max%", String.valueOf(cfg.getMaxMemory()))
            .replace("%change%", changeStr);

        player.sendMessage(cfg.getPrefix() + msg);
    }
}
