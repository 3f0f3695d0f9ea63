/*
 * Eliminates players whose memory reaches zero and revives them later. eliminatePlayer, which
 * MemoryManager.setMemory calls once clamped memory is zero or below, marks PlayerData out, zeroes
 * memory, saves and broadcasts, then drops a bound head and kicks an online player. The head
 * stores a marker byte, UUID and name in its persistent data for the three readers below. Revive
 * and admin methods edit the same PlayerData, falling back from the cache to loadPlayerData.
 */
package com.solrovo.memorysmp.out;

import com.solrovo.memorysmp.MemorySMPPlugin;
import com.solrovo.memorysmp.config.ConfigManager;
import com.solrovo.memorysmp.data.PlayerData;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Manages eliminated (out) players and relic unbanning
 */
public class OutManager {

    private final MemorySMPPlugin plugin;
    /**
     * Key names, combined with the plugin's namespace, that tag heads; renaming any of them leaves
     * heads already in worlds unrecognised by the readers below.
     */
    public static final String BOUND_HEAD_KEY = "memorysmp_bound_head";
    public static final String BOUND_HEAD_UUID_KEY = "memorysmp_bound_head_uuid";
    public static final String BOUND_HEAD_NAME_KEY = "memorysmp_bound_head_name";

    public OutManager(MemorySMPPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Eliminate a player (memory hits 0)
     */
    public void eliminatePlayer(UUID uuid) {
        // Only cached data is consulted here, unlike the unban and admin methods, so an uncached
        // player is left untouched.
        PlayerData data = plugin.getPlayerDataManager().getPlayerData(uuid);
        if (data == null) return;

        // Prevent double elimination
        if (data.isOut()) return;

        data.setOut(true);
        // Memory is written directly rather than through MemoryManager.setMemory, which calls this
        // method when memory hits zero, so no loop arises.
        data.setMemory(0);
        
        // Save
        plugin.getPlayerDataManager().savePlayerData(uuid);

        // Broadcast elimination
        ConfigManager cfg = plugin.getConfigManager();
        String msg = cfg.getMessage("out-broadcast").replace("%player%", data.getPlayerName());
        Bukkit.broadcastMessage(cfg.getPrefix() + msg);

        // Drop head and kick player
        Player player = Bukkit.getPlayer(uuid);
        // Offline players are still marked out and saved, but only online ones get a head dropped
        // and a kick.
        if (player != null && player.isOnline()) {
            if (cfg.shouldDropHead()) {
                dropBoundPlayerHead(player);
            }

            player.kickPlayer(cfg.getKickMessage());
        }
    }

    /**
     * Drop a bound player head at the player's location
     */
    public void dropBoundPlayerHead(Player player) {
        Location loc = player.getLocation();
        ItemStack head = createBoundPlayerHead(player.getUniqueId(), player.getName());
        loc.getWorld().dropItemNaturally(loc, head);
    }

    /**
     * Create a bound player head item
     */
    public ItemStack createBoundPlayerHead(UUID playerUUID, String playerName) {
        ItemStack head = new ItemStack(Material.PLAYER_HEAD, 1);
        // getItemMeta can be null, in which case a plain, untagged head is returned and
        // isBoundPlayerHead will report false for it.
        SkullMeta meta = (SkullMeta) head.getItemMeta();
        
        if (meta != null) {
            meta.setOwningPlayer(Bukkit.getOfflinePlayer(playerUUID));
            meta.setDisplayName(ChatColor.RED + "☠ " + playerName + "'s Head ☠");
            
            java.util.List<String> lore = new java.util.ArrayList<>();
            lore.add("");
            lore.add(ChatColor.GRAY + "The head of " + ChatColor.WHITE + playerName);
            lore.add(ChatColor.GRAY + "who has been " + ChatColor.RED + "ELIMINATED");
            lore.add("");
            lore.add(ChatColor.DARK_PURPLE + "Use in crafting to create a");
            lore.add(ChatColor.DARK_PURPLE + "Forgotten Relic for this player");
            lore.add("");
            lore.add(ChatColor.DARK_GRAY + "Bound to: " + playerName);
            // Only the first eight characters of the UUID string, its first hyphen-separated
            // group, are shown; the full UUID lives in persistent data.
            lore.add(ChatColor.DARK_GRAY + "ID: " + playerUUID.toString().substring(0, 8) + "...");
            
            meta.setLore(lore);
            
            // Mark as bound head and store player UUID and name in persistent data
            meta.getPersistentDataContainer().set(
                new NamespacedKey(plugin, BOUND_HEAD_KEY),
                PersistentDataType.BYTE,
                (byte) 1
            );
            // Storing UUID and name lets getBoundHeadUUID and getBoundHeadName work from the item
            // alone, whatever its lore or display name has become.
            meta.getPersistentDataContainer().set(
                new NamespacedKey(plugin, BOUND_HEAD_UUID_KEY),
                PersistentDataType.STRING,
                playerUUID.toString()
            );
            meta.getPersistentDataContainer().set(
                new NamespacedKey(plugin, BOUND_HEAD_NAME_KEY),
                PersistentDataType.STRING,
                playerName
            );
            
            head.setItemMeta(meta);
        }
        
        return head;
    }

    /**
     * Check if an item is a bound player head
     */
    public boolean isBoundPlayerHead(ItemStack item) {
        if (item == null || !item.hasItemMeta()) return false;
        NamespacedKey key = new NamespacedKey(plugin, BOUND_HEAD_KEY);
        // Only the presence of a BYTE entry under the marker key is checked; its value is never
        // read.
        return item.getItemMeta().getPersistentDataContainer().has(
            key,
            PersistentDataType.BYTE
        );
    }

    /**
     * Get the UUID stored in a bound head
     */
    public UUID getBoundHeadUUID(ItemStack item) {
        if (item == null || !item.hasItemMeta()) return null;
        NamespacedKey key = new NamespacedKey(plugin, BOUND_HEAD_UUID_KEY);
        String uuid = item.getItemMeta().getPersistentDataContainer().get(
            key,
            PersistentDataType.STRING
        );
        // A missing entry or a string that UUID.fromString rejects both yield null, so callers
        // must handle null.
        if (uuid == null) return null;
        try {
            return UUID.fromString(uuid);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Get the name stored in a bound head
     */
    public String getBoundHeadName(ItemStack item) {
        if (item == null || !item.hasItemMeta()) return null;
        NamespacedKey key = new NamespacedKey(plugin, BOUND_HEAD_NAME_KEY);
        return item.getItemMeta().getPersistentDataContainer().get(
            key,
            PersistentDataType.STRING
        );
    }

    /**
     * Unban a player with a custom amount
     */
    public void unbanPlayer(UUID uuid, int memory, Location ritualLocation) {
        PlayerData data = plugin.getPlayerDataManager().getPlayerData(uuid);
        // Uncached records are loaded from storage so offline players can be revived; if none
        // exists the call does nothing.
        if (data == null) {
            // Try to load stored data
            data = plugin.getPlayerDataManager().loadPlayerData(uuid);
        }
        if (data == null) return;

        data.setOut(false);
        // The amount is stored as given, without the clamping to min and max or the zero check
        // that MemoryManager.setMemory applies.
        data.setMemory(memory);
        data.setRevivedBefore(true);
        data.setSpawnLocation(ritualLocation);

        // Save immediately
        plugin.getPlayerDataManager().savePlayerData(uuid);

        // Try to teleport if online
        Player player = Bukkit.getPlayer(uuid);
        if (player != null && player.isOnline()) {
            Location safeLoc = findSafeLocation(ritualLocation);
            player.teleport(safeLoc);
            // 0.2 and 0.1 are Bukkit's default walk and fly speeds, and zeroing fall distance
            // keeps the teleport from counting toward fall damage.
            player.setWalkSpeed(0.2f);
            player.setFlySpeed(0.1f);
            player.setFallDistance(0.0f);
            
            // Update nametag
            plugin.getNametagManager().updateNametag(player);
        }
    }

    /**
     * Check if a player is eliminated
     */
    public boolean isPlayerOut(UUID uuid) {
        // Cached data is checked first; otherwise stored data is loaded, and a player with no
        // record at all counts as not out.
        PlayerData data = plugin.getPlayerDataManager().getPlayerData(uuid);
        if (data != null) return data.isOut();
        
        // Try loading stored data if not cached
        data = plugin.getPlayerDataManager().loadPlayerData(uuid);
        return data != null && data.isOut();
    }

    /**
     * Admin command to force elimination
     */
    public void adminOut(UUID uuid) {
        // Unlike eliminatePlayer this also loads uncached players, skips the already-out check and
        // sends no broadcast.
        PlayerData data = plugin.getPlayerDataManager().getPlayerData(uuid);
        if (data == null) {
            data = plugin.getPlayerDataManager().loadPlayerData(uuid);
        }
        if (data == null) return;

        data.setOut(true);
        data.setMemory(0);
        plugin.getPlayerDataManager().savePlayerData(uuid);

        Player player = Bukkit.getPlayer(uuid);
        if (player != null && player.isOnline()) {
            ConfigManager cfg = plugin.getConfigManager();
            if (cfg.shouldDropHead()) {
                dropBoundPlayerHead(player);
            }
            player.kickPlayer(cfg.getKickMessage());
        }
    }

    /**
     * Admin command to unban
     */
    public void adminUnban(UUID uuid) {
        PlayerData data = plugin.getPlayerDataManager().getPlayerData(uuid);
        if (data == null) {
            data = plugin.getPlayerDataManager().loadPlayerData(uuid);
        }
        if (data == null) return;

        data.setOut(false);
        // Memory comes from the configured revive amount, and the spawn location is cleared; no
        // teleport or nametag update happens even if the player is online.
        data.setMemory(plugin.getConfigManager().getRevivedMemory());
        data.setRevivedBefore(true);
        data.setSpawnLocation(null);
        plugin.getPlayerDataManager().savePlayerData(uuid);
    }

    /**
     * Find a safe location to teleport near the given location
     */
    private Location findSafeLocation(Location base) {
        if (base == null) return null;
        // Checks the five positions one to five blocks above base, centred by 0.5, for two stacked
        // air blocks a player fits in; base y 64 with air at 65 and 66 returns y 65.
        for (int y = 0; y < 5; y++) {
            Location check = base.clone().add(0.5, 1 + y, 0.5);
            if (check.getBlock().getType() == Material.AIR && 
                check.clone().add(0, 1, 0).getBlock().getType() == Material.AIR) {
                return check;
            }
        }
        return base.clone().add(0.5, 2, 0.5);
    }
}
