/*
 * Creates Memory Crystals, Echo Fragments, Forgotten Relics (plain or bound to one player) and
 * Unban Heads, and later recognises them by tags in each item's PersistentDataContainer rather
 * than by name or material. Crystals, fragments and plain relics take material, name, lore, custom
 * model data and glow from config; the bound relic takes only material and model data from config
 * and builds its text in code, and the Unban Head is always a player head with config text. Each
 * creator writes a byte marker under its own key, and bound relics and Unban Heads also store the
 * player's UUID as a string, which the identification methods read back under the same
 * plugin-namespaced keys.
 */
package com.solrovo.memorysmp.items;

import com.solrovo.memorysmp.MemorySMPPlugin;
import com.solrovo.memorysmp.config.ConfigManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Manages the creation and identification of custom items.
 * Uses PersistentDataContainer for item identification.
 */
public class CustomItemManager {
    
    /**
     * Supplies the config and the namespace of every key, so tags are only found by checks built
     * with this same plugin.
     */
    private final MemorySMPPlugin plugin;

    // Persistent Data Keys
    public static final String MEMORY_CRYSTAL_KEY = "memory_crystal";
    /**
     * Key names are stored bare and joined with the plugin namespace when used; changing a value
     * makes items already tagged under the old name unrecognised.
     */
    public static final String ECHO_FRAGMENT_KEY = "echo_fragment";
    public static final String FORGOTTEN_RELIC_KEY = "forgotten_relic";
    public static final String UNBAN_HEAD_KEY = "unban_head";
    /**
     * Holds the Unban Head's target UUID as a string; a bound relic keeps its target under
     * RELIC_BOUND_UUID_KEY instead.
     */
    public static final String UNBAN_HEAD_TARGET_KEY = "unban_head_target";
    public static final String RELIC_BOUND_UUID_KEY = "relic_bound_uuid";
    public static final String RELIC_BOUND_NAME_KEY = "relic_bound_name";
    
    public CustomItemManager(MemorySMPPlugin plugin) {
        this.plugin = plugin;
    }
    
    // ==================== ITEM CREATION ====================
    
    /**
     * Create a Memory Crystal item.
     */
    public ItemStack createMemoryCrystal() {
        ConfigManager config = plugin.getConfigManager();
        // Material.valueOf throws IllegalArgumentException when the configured name is not an
        // exact Material constant, so a misspelt material makes creation fail rather than fall
        // back.
        Material material = Material.valueOf(config.getItemMaterial("memory-crystal"));
        ItemStack item = new ItemStack(material, 1);
        ItemMeta meta = item.getItemMeta();
        
        String name = config.getItemName("memory-crystal");
        // Each lore line has %amount% replaced by the configured crystal gain, so "Grants
        // %amount%" becomes "Grants 2" when the gain is 2; lines without the placeholder pass
        // through unchanged.
        List<String> lore = config.getItemLore("memory-crystal").stream()
            .map(s -> s.replace("%amount%", String.valueOf(config.getMemoryCrystalGain())))
            .collect(Collectors.toList());
        
        meta.setDisplayName(name);
        meta.setLore(lore);
        
        int customModelData = config.getItemCustomModelData("memory-crystal");
        // Zero or negative values leave custom model data unset, so 0 in config means no custom
        // model.
        if (customModelData > 0) {
            meta.setCustomModelData(customModelData);
        }
        
        // Glow is Luck level 1 with the level restriction ignored plus HIDE_ENCHANTS, giving the
        // shimmer without a visible enchantment line.
        if (config.getItemGlow("memory-crystal")) {
            meta.addEnchant(Enchantment.LUCK, 1, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        }
        
        // Tag as Memory Crystal
        meta.getPersistentDataContainer().set(
            new NamespacedKey(plugin, MEMORY_CRYSTAL_KEY),
            PersistentDataType.BYTE,
            (byte) 1
        );
        
        // getItemMeta hands out a copy, so the edits reach the item only through this call.
        item.setItemMeta(meta);
        return item;
    }
    
    /**
     * Create an Echo Fragment item.
     */
    public ItemStack createEchoFragment() {
        ConfigManager config = plugin.getConfigManager();
        Material material = Material.valueOf(config.getItemMaterial("echo-fragment"));
        ItemStack item = new ItemStack(material, 1);
        ItemMeta meta = item.getItemMeta();
        
        meta.setDisplayName(config.getItemName("echo-fragment"));
        // Echo fragment lore is used exactly as configured, with no placeholder replacement.
        meta.setLore(config.getItemLore("echo-fragment"));
        
        int customModelData = config.getItemCustomModelData("echo-fragment");
        if (customModelData > 0) {
            meta.setCustomModelData(customModelData);
        }
        
        if (config.getItemGlow("echo-fragment")) {
            meta.addEnchant(Enchantment.LUCK, 1, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        }
        
        // Tag as Echo Fragment
        meta.getPersistentDataContainer().set(
            new NamespacedKey(plugin, ECHO_FRAGMENT_KEY),
            PersistentDataType.BYTE,
            (byte) 1
        );
        
        item.setItemMeta(meta);
        return item;
    }
    
    /**
     * Create a Forgotten Relic item (generic, no binding).
     */
    public ItemStack createForgottenRelic() {
        ConfigManager config = plugin.getConfigManager();
        Material material = Material.valueOf(config.getItemMaterial("forgotten-relic"));
        ItemStack item = new ItemStack(material, 1);
        ItemMeta meta = item.getItemMeta();
        
        meta.setDisplayName(config.getItemName("forgotten-relic"));
        meta.setLore(config.getItemLore("forgotten-relic"));
        
        int customModelData = config.getItemCustomModelData("forgotten-relic");
        if (customModelData > 0) {
            meta.setCustomModelData(customModelData);
        }
        
        if (config.getItemGlow("forgotten-relic")) {
            meta.addEnchant(Enchantment.LUCK, 1, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        }
        
        // Tag as Forgotten Relic
        meta.getPersistentDataContainer().set(
            new NamespacedKey(plugin, FORGOTTEN_RELIC_KEY),
            PersistentDataType.BYTE,
            (byte) 1
        );
        
        item.setItemMeta(meta);
        return item;
    }
    
    /**
     * Create a Forgotten Relic bound to a specific eliminated player.
     * 
     * @param boundUUID The UUID of the eliminated player this relic is bound to
     * @param boundName The name of the player
     * @return The bound Forgotten Relic item
     */
    public ItemStack createBoundForgottenRelic(UUID boundUUID, String boundName) {
        ConfigManager config = plugin.getConfigManager();
        Material material = Material.valueOf(config.getItemMaterial("forgotten-relic"));
        ItemStack item = new ItemStack(material, 1);
        ItemMeta meta = item.getItemMeta();
        
        // Custom display name showing the bound player
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', 
            "&6&l⚜ Forgotten Relic ⚜ &8[&c" + boundName + "&8]"));
        
        // Custom lore
        List<String> lore = new ArrayList<>();
        lore.add("");
        lore.add(ChatColor.GRAY + "An ancient relic of immense power");
        lore.add(ChatColor.GRAY + "Bound to the soul of " + ChatColor.RED + boundName);
        lore.add("");
        lore.add(ChatColor.YELLOW + "Right-click to create an");
        lore.add(ChatColor.YELLOW + "Unban Head for " + ChatColor.WHITE + boundName);
        lore.add("");
        lore.add(ChatColor.DARK_PURPLE + "⚜ " + ChatColor.LIGHT_PURPLE + "Soul-Bound Artifact" + ChatColor.DARK_PURPLE + " ⚜");
        lore.add(ChatColor.DARK_GRAY + "Bound to: " + boundName);
        // Only the first eight characters of the UUID are shown, which in the standard form is its
        // first hyphen-separated group.
        lore.add(ChatColor.DARK_GRAY + "ID: " + boundUUID.toString().substring(0, 8) + "...");
        meta.setLore(lore);
        
        int customModelData = config.getItemCustomModelData("forgotten-relic");
        if (customModelData > 0) {
            meta.setCustomModelData(customModelData);
        }
        
        // Always enchant bound relics
        meta.addEnchant(Enchantment.LUCK, 1, true);
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        
        // Tag as Forgotten Relic
        meta.getPersistentDataContainer().set(
            new NamespacedKey(plugin, FORGOTTEN_RELIC_KEY),
            PersistentDataType.BYTE,
            (byte) 1
        );
        
        // Store the bound player's UUID
        meta.getPersistentDataContainer().set(
            new NamespacedKey(plugin, RELIC_BOUND_UUID_KEY),
            PersistentDataType.STRING,
            boundUUID.toString()
        );
        
        // Store the bound player's name
        meta.getPersistentDataContainer().set(
            new NamespacedKey(plugin, RELIC_BOUND_NAME_KEY),
            PersistentDataType.STRING,
            boundName
        );
        
        // The bound relic carries the same relic marker as a plain one, so isForgottenRelic is
        // true for both; only isRelicBound and the two bound getters tell them apart.
        item.setItemMeta(meta);
        return item;
    }
    
    /**
     * Create an Unban Head for a specific player.
     * 
     * @param targetUUID UUID of the player to revive
     * @param targetName Name of the player to revive
     * @return ItemStack configured as an Unban Head
     */
    public ItemStack createUnbanHead(UUID targetUUID, String targetName) {
        ConfigManager config = plugin.getConfigManager();
        // The material is fixed to PLAYER_HEAD, so the SkullMeta cast below holds; config supplies
        // only name and lore.
        ItemStack item = new ItemStack(Material.PLAYER_HEAD, 1);
        SkullMeta meta = (SkullMeta) item.getItemMeta();
        
        // %player% is replaced with the target's name in the display name and in every lore line.
        String name = config.getItemName("unban-head").replace("%player%", targetName);
        List<String> lore = config.getItemLore("unban-head").stream()
            .map(s -> s.replace("%player%", targetName))
            .collect(Collectors.toList());
        
        meta.setDisplayName(name);
        meta.setLore(lore);
        // Resolved by UUID through the server so the skull shows the target's skin even when they
        // are offline.
        meta.setOwningPlayer(plugin.getServer().getOfflinePlayer(targetUUID));
        
        // Tag as Unban Head
        meta.getPersistentDataContainer().set(
            new NamespacedKey(plugin, UNBAN_HEAD_KEY),
            PersistentDataType.BYTE,
            (byte) 1
        );
        
        // Store target UUID
        meta.getPersistentDataContainer().set(
            new NamespacedKey(plugin, UNBAN_HEAD_TARGET_KEY),
            PersistentDataType.STRING,
            targetUUID.toString()
        );
        
        // The head carries UNBAN_HEAD_KEY rather than the eliminated-head key of the relic menu's
        // head, so isUnbanHead tells the two apart.
        item.setItemMeta(meta);
        return item;
    }
    
    // ==================== ITEM IDENTIFICATION ====================
    
    public boolean isMemoryCrystal(ItemStack item) {
        // These four checks pass only when the marker is stored as a byte; see hasCustomKey.
        return hasCustomKey(item, MEMORY_CRYSTAL_KEY);
    }
    
    public boolean isEchoFragment(ItemStack item) {
        return hasCustomKey(item, ECHO_FRAGMENT_KEY);
    }
    
    public boolean isForgottenRelic(ItemStack item) {
        return hasCustomKey(item, FORGOTTEN_RELIC_KEY);
    }
    
    public boolean isUnbanHead(ItemStack item) {
        return hasCustomKey(item, UNBAN_HEAD_KEY);
    }
    
    /**
     * Check if a Forgotten Relic is bound to a specific player.
     */
    public boolean isRelicBound(ItemStack item) {
        // Tests only for the UUID string, not for the relic marker, so on its own it does not
        // prove the item is a Forgotten Relic.
        if (item == null || !item.hasItemMeta()) return false;
        NamespacedKey key = new NamespacedKey(plugin, RELIC_BOUND_UUID_KEY);
        return item.getItemMeta().getPersistentDataContainer().has(key, PersistentDataType.STRING);
    }
    
    /**
     * Get the UUID of the player a Forgotten Relic is bound to.
     * Returns null if not bound.
     */
    public UUID getRelicBoundUUID(ItemStack item) {
        if (item == null || !item.hasItemMeta()) return null;
        NamespacedKey key = new NamespacedKey(plugin, RELIC_BOUND_UUID_KEY);
        String uuid = item.getItemMeta().getPersistentDataContainer().get(key, PersistentDataType.STRING);
        // A missing key gives null, and a string that is not a valid UUID is caught and also gives
        // null.
        if (uuid == null) return null;
        try {
            return UUID.fromString(uuid);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
    
    /**
     * Get the name of the player a Forgotten Relic is bound to.
     */
    public String getRelicBoundName(ItemStack item) {
        if (item == null || !item.hasItemMeta()) return null;
        NamespacedKey key = new NamespacedKey(plugin, RELIC_BOUND_NAME_KEY);
        // Returns the name as stored when the relic was bound, or null when the key is absent.
        return item.getItemMeta().getPersistentDataContainer().get(key, PersistentDataType.STRING);
    }
    
    /**
     * Get the target UUID from an Unban Head.
     */
    public UUID getUnbanHeadTarget(ItemStack item) {
        if (item == null || !item.hasItemMeta()) return null;
        ItemMeta meta = item.getItemMeta();
        NamespacedKey key = new NamespacedKey(plugin, UNBAN_HEAD_TARGET_KEY);
        // The has check runs first so that get does not hand null to UUID.fromString here.
        if (!meta.getPersistentDataContainer().has(key, PersistentDataType.STRING)) return null;
        String uuid = meta.getPersistentDataContainer().get(key, PersistentDataType.STRING);
        try {
            return UUID.fromString(uuid);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
    
    /**
     * Shared by the four is-checks: null items and items without meta are false, and asking with
     * the BYTE type means a same-named key holding another type does not count.
     */
    private boolean hasCustomKey(ItemStack item, String keyName) {
        if (item == null || !item.hasItemMeta()) return false;
        NamespacedKey key = new NamespacedKey(plugin, keyName);
        return item.getItemMeta().getPersistentDataContainer().has(key, PersistentDataType.BYTE);
    }
}
