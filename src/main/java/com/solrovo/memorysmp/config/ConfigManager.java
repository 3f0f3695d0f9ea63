/*
 * Wraps the plugin's config.yml and exposes each setting through a typed getter with a built-in
 * default, so a missing number or boolean key still yields a value. The constructor writes the
 * bundled default file if none exists and caches the loaded configuration; reload swaps that cache
 * for a freshly read one. Messages, item names, item lore and the kick message have their '&'
 * color codes converted to Minecraft formatting before they are returned. Other text, such as
 * getRawMessage, nametag formats and materials, comes back as stored.
 */
package com.solrovo.memorysmp.config;

import com.solrovo.memorysmp.MemorySMPPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

public class ConfigManager {

    private final MemorySMPPlugin plugin;
    /**
     * Not final because reload replaces it; getConfig returns whichever instance is current, so a
     * caller holding an earlier reference may keep reading the earlier values.
     */
    private FileConfiguration config;

    public ConfigManager(MemorySMPPlugin plugin) {
        this.plugin = plugin;
        // Copies the default config.yml from the plugin jar only when no file exists yet, so an
        // edited file is left in place.
        plugin.saveDefaultConfig();
        this.config = plugin.getConfig();
    }

    public void reload() {
        // Rereads the file from disk, then refetches the field because getConfig now returns the
        // newly loaded configuration.
        plugin.reloadConfig();
        this.config = plugin.getConfig();
    }

    public FileConfiguration getConfig() {
        return config;
    }

    // === Memory Settings ===
    public int getStartMemory() { return config.getInt("memory.start-value", 100); }
    /**
     * Nothing here checks that min does not exceed max or that the start value lies between them.
     */
    public int getMinMemory() { return config.getInt("memory.min-value", 0); }
    public int getMaxMemory() { return config.getInt("memory.max-value", 100); }

    // === Memory Loss ===
    public int getNormalDeathLoss() { return config.getInt("memory-loss.normal-death", 10); }
    public int getPvPDeathLoss() { return config.getInt("memory-loss.pvp-death", 15); }
    public int getLavaDeathLoss() { return config.getInt("memory-loss.lava-death", 25); }
    public int getVoidDeathLoss() { return config.getInt("memory-loss.void-death", 25); }

    // === Memory Gain ===
    public int getPlayerKillGain() { return config.getInt("memory-gain.player-kill", 10); }
    public int getWardenKillGain() { return config.getInt("memory-gain.warden-kill", 20); }
    public int getWitherKillGain() { return config.getInt("memory-gain.wither-kill", 20); }
    public int getMemoryCrystalGain() { return config.getInt("memory-gain.memory-crystal-use", 25); }

    // === Tier Thresholds ===
    public int getTierHigh() { return config.getInt("tiers.high", 80); }
    public int getTierMedium() { return config.getInt("tiers.medium", 60); }
    public int getTierLow() { return config.getInt("tiers.low", 40); }
    public int getTierCritical() { return config.getInt("tiers.critical", 20); }

    // === Revival Ritual ===
    public int getRitualDuration() { return config.getInt("ritual.duration-seconds", 600); }
    public int getRevivedMemory() { return config.getInt("ritual.revived-memory", 30); }
    /**
     * All the ritual fail flags default to true, so each failure condition is active unless the
     * file turns it off.
     */
    public boolean isRitualFailOnExplosion() { return config.getBoolean("ritual.fail-on-explosion", true); }
    public boolean isRitualFailOnOwnerDeath() { return config.getBoolean("ritual.fail-on-owner-death", true); }
    public boolean isRitualFailOnHeadBreak() { return config.getBoolean("ritual.fail-on-head-break", true); }
    public boolean isRitualFailOnRestart() { return config.getBoolean("ritual.fail-on-restart", true); }

    // === Nametag ===
    public String getNametagFormat() { return config.getString("nametag.format", "%team% [Memory: %memory%] %player%"); }
    public String getNametagFormatNoTeam() { return config.getString("nametag.format-no-team", "[Memory: %memory%] %player%"); }
    public boolean isGradientEnabled() { return config.getBoolean("nametag.gradient.enabled", true); }
    /**
     * Gradient colors are hex strings returned as text and are not parsed or validated here.
     */
    public String getGradientStart() { return config.getString("nametag.gradient.start-color", "#FF6B6B"); }
    public String getGradientEnd() { return config.getString("nametag.gradient.end-color", "#4ECDC4"); }
    public boolean isTeamGradientEnabled() { return config.getBoolean("nametag.team-gradient.enabled", true); }
    public String getTeamGradientStart() { return config.getString("nametag.team-gradient.start-color", "#A855F7"); }
    public String getTeamGradientEnd() { return config.getString("nametag.team-gradient.end-color", "#EC4899"); }

    // === OUT Settings ===
    public String getKickMessage() {
        // '&' codes become section-sign color codes, so the default renders as red text.
        return ChatColor.translateAlternateColorCodes('&', config.getString("out.kick-message", "&cYou have been ELIMINATED!"));
    }
    public boolean shouldDropHead() { return config.getBoolean("out.drop-head", true); }

    // === Messages ===
    public String getMessage(String path) {
        // A missing key produces a visible red "Missing message: <path>" string instead of null;
        // for example, getMessage("join") with no messages.join entry.
        String msg = config.getString("messages." + path, "&cMissing message: " + path);
        return ChatColor.translateAlternateColorCodes('&', msg);
    }

    public String getPrefix() {
        return getMessage("prefix");
    }

    /**
     * Same lookup without color translation, so '&' codes stay as typed, and the fallback carries
     * no color code.
     */
    public String getRawMessage(String path) {
        return config.getString("messages." + path, "Missing message: " + path);
    }

    // === Items ===
    public String getItemName(String itemKey) {
        // Item keys form paths such as items.crystal.name; an unknown key gives a white "Unknown
        // Item".
        return ChatColor.translateAlternateColorCodes('&', config.getString("items." + itemKey + ".name", "&fUnknown Item"));
    }

    /**
     * Each lore line is translated separately, and an absent list yields an empty result.
     */
    public List<String> getItemLore(String itemKey) {
        return config.getStringList("items." + itemKey + ".lore").stream()
                .map(s -> ChatColor.translateAlternateColorCodes('&', s))
                .collect(Collectors.toList());
    }

    /**
     * The material comes back as its raw name, STONE by default, and is not checked against valid
     * materials here.
     */
    public String getItemMaterial(String itemKey) {
        return config.getString("items." + itemKey + ".material", "STONE");
    }

    public int getItemCustomModelData(String itemKey) {
        return config.getInt("items." + itemKey + ".custom-model-data", 0);
    }

    public boolean getItemGlow(String itemKey) {
        return config.getBoolean("items." + itemKey + ".glow", false);
    }

    // === Crystal Chest Spawns ===
    public boolean isCrystalChestSpawnEnabled() { return config.getBoolean("crystal-spawn.enabled", true); }
    /**
     * The chance is a double as stored, 0.15 by default, and is not clamped to 0..1 here.
     */
    public double getCrystalChestSpawnChance() { return config.getDouble("crystal-spawn.chance", 0.15); }
    public int getCrystalChestMinAmount() { return config.getInt("crystal-spawn.min-amount", 1); }
    public int getCrystalChestMaxAmount() { return config.getInt("crystal-spawn.max-amount", 1); }
    public double getCrystalRareStructureChance() { return config.getDouble("crystal-spawn.rare-structure-chance", 0.50); }

    public List<String> getCrystalAllowedLootTables() {
        List<String> list = config.getStringList("crystal-spawn.allowed-loot-tables");
        // Guards against a null list so callers can iterate without checking.
        if (list == null) return new ArrayList<>();
        return list;
    }

    public List<String> getCrystalRareStructures() {
        List<String> list = config.getStringList("crystal-spawn.rare-structures");
        if (list == null) return new ArrayList<>();
        return list;
    }
}
