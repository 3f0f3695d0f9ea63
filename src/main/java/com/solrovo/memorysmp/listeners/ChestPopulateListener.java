package com.solrovo.memorysmp.listeners;

import com.solrovo.memorysmp.MemorySMPPlugin;

import java.util.List;
import java.util.Random;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.world.LootGenerateEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Handles Memory Crystal spawning in chests via loot table.
 */
public class ChestPopulateListener implements Listener {

    private final MemorySMPPlugin plugin;
    private final Random random;

    public ChestPopulateListener(MemorySMPPlugin plugin) {
        this.plugin = plugin;
        this.random = new Random();
    }

    /**
     * Only adds items to the loot list and never removes any. Returns early when the feature is
     * off, the table is not allowed, or the roll fails.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void onLootGenerate(LootGenerateEvent event) {
        // Check if feature is enabled
        if (!plugin.getConfigManager().isCrystalChestSpawnEnabled()) {
            return;
        }

        // Get configuration
        double chance = plugin.getConfigManager().getCrystalChestSpawnChance();
        int minAmount = plugin.getConfigManager().getCrystalChestMinAmount();
        int maxAmount = plugin.getConfigManager().getCrystalChestMaxAmount();

        // Check loot table
        String lootTableKey = "";
        if (event.getLootTable() != null && event.getLootTable().getKey() != null) {
            // Lowercased so the substring checks below ignore case. Patterns are lowercased too,
            // e.g. "Ancient_City" matches "minecraft:chests/ancient_city".
            lootTableKey = event.getLootTable().getKey().toString().toLowerCase();
        }

        // Check if loot table is allowed (skip whitelist when allowedLootTables is empty)
        if (!isAllowedLootTable(lootTableKey)) {
            return;
        }

        // Check if this is a rare structure - use rare chance
        boolean isRare = isRareStructure(lootTableKey);
        // A rare-structure match replaces the normal chance rather than adding to it.
        double finalChance = isRare ? plugin.getConfigManager().getCrystalRareStructureChance() : chance;

        // Random chance check
        if (random.nextDouble() > finalChance) {
            return;
        }

        // Determine amount to drop
        int amount;
        // Range is inclusive: min 1, max 3 gives nextInt(3) of 0..2, so 1..3 crystals. If max is
        // not above min, exactly min is used, and a min of zero or less adds nothing.
        if (maxAmount > minAmount) {
            amount = minAmount + random.nextInt(maxAmount - minAmount + 1);
        } else {
            amount = minAmount;
        }

        // Add Memory Crystal(s) to loot
        List<ItemStack> loot = event.getLoot();
        for (int i = 0; i < amount; i++) {
            ItemStack crystal = plugin.getCustomItemManager().createMemoryCrystal();
            loot.add(crystal);
        }
    }

    private boolean isAllowedLootTable(String lootTableKey) {
        // Get allowed loot tables from config (can be empty or contain specific tables)
        List<String> allowedTables = plugin.getConfigManager().getCrystalAllowedLootTables();

        // If empty or contains "all", allow everything
        if (allowedTables.isEmpty() || allowedTables.contains("all")) {
            return true;
        }

        // Check if loot table matches any allowed pattern
        for (String pattern : allowedTables) {
            if (lootTableKey.contains(pattern.toLowerCase())) {
                return true;
            }
        }

        return false;
    }

    private boolean isRareStructure(String lootTableKey) {
        List<String> rareStructures = plugin.getConfigManager().getCrystalRareStructures();
        for (String pattern : rareStructures) {
            if (lootTableKey.contains(pattern.toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
