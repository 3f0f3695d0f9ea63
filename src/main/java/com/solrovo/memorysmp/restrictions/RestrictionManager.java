/*
 * Gates player features by comparing the player's current memory with tier thresholds from
 * ConfigManager. Each check reads memory fresh on every call and passes when memory is at or above
 * its tier, so an exact match passes. For example, with a medium tier of 50, memory 50 allows
 * enchanting and 49 does not. Potions and brewing need the high tier; enchanting and anvils need
 * the medium tier; the Nether and ender chest need the low tier; chat, villager trading and totems
 * need the critical tier.
 */
package com.solrovo.memorysmp.restrictions;

import com.solrovo.memorysmp.MemorySMPPlugin;

import java.util.UUID;

public class RestrictionManager {

    private final MemorySMPPlugin plugin;

    public RestrictionManager(MemorySMPPlugin plugin) {
        this.plugin = plugin;
    }

    public boolean canUsePotions(UUID uuid) {
        int memory = plugin.getMemoryManager().getMemory(uuid);
        // Nothing is cached, so a memory change applies at the next check.
        return memory >= plugin.getConfigManager().getTierHigh();
    }

    public boolean canBrew(UUID uuid) {
        int memory = plugin.getMemoryManager().getMemory(uuid);
        return memory >= plugin.getConfigManager().getTierHigh();
    }

    public boolean canEnchant(UUID uuid) {
        int memory = plugin.getMemoryManager().getMemory(uuid);
        return memory >= plugin.getConfigManager().getTierMedium();
    }

    public boolean canUseAnvil(UUID uuid) {
        int memory = plugin.getMemoryManager().getMemory(uuid);
        return memory >= plugin.getConfigManager().getTierMedium();
    }

    public boolean canAccessNether(UUID uuid) {
        int memory = plugin.getMemoryManager().getMemory(uuid);
        return memory >= plugin.getConfigManager().getTierLow();
    }

    public boolean canUseEnderChest(UUID uuid) {
        int memory = plugin.getMemoryManager().getMemory(uuid);
        return memory >= plugin.getConfigManager().getTierLow();
    }

    public boolean canChat(UUID uuid) {
        int memory = plugin.getMemoryManager().getMemory(uuid);
        return memory >= plugin.getConfigManager().getTierCritical();
    }

    public boolean canTradeWithVillagers(UUID uuid) {
        int memory = plugin.getMemoryManager().getMemory(uuid);
        return memory >= plugin.getConfigManager().getTierCritical();
    }

    public boolean canUseTotem(UUID uuid) {
        int memory = plugin.getMemoryManager().getMemory(uuid);
        return memory >= plugin.getConfigManager().getTierCritical();
    }
}
