/*
 * Keeps one PlayerData per player UUID in a concurrent in-memory map, backed by one YAML file per
 * player under playerdata/<uuid>.yml. Loading a file always puts its record in the map, so
 * getOrCreatePlayerData and getPlayerDataByName leave the players they read cached. Saves write
 * only records already in the map. The name-listing methods combine cached records with a scan of
 * the data folder and read files from disk on every call.
 */
package com.solrovo.memorysmp.data;

import com.solrovo.memorysmp.MemorySMPPlugin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;

public class PlayerDataManager {

    private final MemorySMPPlugin plugin;
    /**
     * A concurrent map, so its views can be iterated while loads add entries without a
     * ConcurrentModificationException.
     */
    private final Map<UUID, PlayerData> playerDataMap;
    private final File dataFolder;

    public PlayerDataManager(MemorySMPPlugin plugin) {
        this.plugin = plugin;
        this.playerDataMap = new ConcurrentHashMap<>();
        this.dataFolder = new File(plugin.getDataFolder(), "playerdata");
        // Created up front so that saves and folder scans find the directory.
        if (!dataFolder.exists()) dataFolder.mkdirs();
    }

    public PlayerData getPlayerData(UUID uuid) {
        // Cache only: returns null for a player whose file has not been loaded, even if that file
        // exists on disk.
        return playerDataMap.get(uuid);
    }

    /**
     * A cached entry only gets its name refreshed in memory, and that change is written on the
     * next save. Without a cached entry, the file is loaded if one exists, and its name refreshed
     * the same way. Otherwise a new record starts at the configured start memory.
     */
    public PlayerData getOrCreatePlayerData(UUID uuid, String playerName) {
        if (playerDataMap.containsKey(uuid)) {
            PlayerData data = playerDataMap.get(uuid);
            data.setPlayerName(playerName);
            return data;
        }

        File file = getPlayerFile(uuid);
        if (file.exists()) {
            // loadPlayerData already caches the record, so no put is needed here; the refreshed
            // name reaches disk on the next save.
            PlayerData data = loadPlayerData(uuid);
            data.setPlayerName(playerName);
            return data;
        }

        // A brand-new player is saved at once, so their file exists before any later disk scan.
        PlayerData data = new PlayerData(uuid, playerName, plugin.getConfigManager().getStartMemory());
        playerDataMap.put(uuid, data);
        savePlayerData(uuid);
        return data;
    }

    public PlayerData loadPlayerData(UUID uuid) {
        File file = getPlayerFile(uuid);
        // Returns null without touching the map when there is no file.
        if (!file.exists()) return null;

        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        String name = yml.getString("name", "Unknown");
        // Absent keys fall back as follows: memory to the configured start value, out and
        // revived-before to false, and team to null.
        int memory = yml.getInt("memory", plugin.getConfigManager().getStartMemory());
        boolean out = yml.getBoolean("out", false);
        boolean revived = yml.getBoolean("revived-before", false);
        String team = yml.getString("team", null);

        PlayerData data = new PlayerData(uuid, name, memory);
        data.setOut(out);
        data.setRevivedBefore(revived);
        data.setTeam(team);

        if (yml.contains("spawn-location")) {
            String worldName = yml.getString("spawn-location.world");
            double x = yml.getDouble("spawn-location.x");
            double y = yml.getDouble("spawn-location.y");
            double z = yml.getDouble("spawn-location.z");
            float yaw = (float) yml.getDouble("spawn-location.yaw", 0);
            float pitch = (float) yml.getDouble("spawn-location.pitch", 0);
            // The spawn location is kept only if its world is currently loaded; otherwise the
            // record has none, and the next save removes spawn-location from the file.
            World world = Bukkit.getWorld(worldName);
            if (world != null) {
                data.setSpawnLocation(new Location(world, x, y, z, yaw, pitch));
            }
        }

        // Replaces any cached entry for this UUID, discarding unsaved changes in it.
        playerDataMap.put(uuid, data);
        return data;
    }

    public void savePlayerData(UUID uuid) {
        PlayerData data = playerDataMap.get(uuid);
        // Only cached players can be saved; an uncached UUID does nothing.
        if (data == null) return;

        File file = getPlayerFile(uuid);
        // A new YamlConfiguration overwrites the whole file, so only the keys set below survive,
        // and a null team leaves no team key.
        YamlConfiguration yml = new YamlConfiguration();
        yml.set("name", data.getPlayerName());
        yml.set("memory", data.getMemory());
        yml.set("out", data.isOut());
        yml.set("revived-before", data.isRevivedBefore());
        yml.set("team", data.getTeam());

        if (data.hasSpawnLocation()) {
            Location loc = data.getSpawnLocation();
            yml.set("spawn-location.world", loc.getWorld().getName());
            yml.set("spawn-location.x", loc.getX());
            yml.set("spawn-location.y", loc.getY());
            yml.set("spawn-location.z", loc.getZ());
            yml.set("spawn-location.yaw", loc.getYaw());
            yml.set("spawn-location.pitch", loc.getPitch());
        } else {
            yml.set("spawn-location", null);
        }

        try {
            yml.save(file);
        } catch (IOException e) {
            plugin.getLogger().severe("Failed to save data for " + uuid + ": " + e.getMessage());
        }
    }

    public void saveAllData() {
        // Iterates the live key set, so entries added during the loop may or may not be saved.
        for (UUID uuid : playerDataMap.keySet()) {
            savePlayerData(uuid);
        }
    }

    public Collection<PlayerData> getAllPlayerData() {
        // A live view of the cache, not a copy: it reflects later loads.
        return playerDataMap.values();
    }

    /**
     * Look up PlayerData by player name (online or offline, from files).
     */
    public PlayerData getPlayerDataByName(String name) {
        // Check loaded data first
        for (PlayerData data : playerDataMap.values()) {
            // Case-insensitive match; the first cached hit wins, in the map's unspecified order.
            if (data.getPlayerName().equalsIgnoreCase(name)) return data;
        }

        // Check files on disk for offline players
        File[] files = dataFolder.listFiles((dir, fname) -> fname.endsWith(".yml"));
        if (files != null) {
            for (File file : files) {
                // File names that are not valid UUIDs make fromString throw and are skipped by the
                // catch.
                String uuidStr = file.getName().replace(".yml", "");
                try {
                    UUID uuid = UUID.fromString(uuidStr);
                    // Cached UUIDs were already compared above; skipping them also avoids
                    // reloading over unsaved changes.
                    if (playerDataMap.containsKey(uuid)) continue; // Already checked
                    // Each scanned file is loaded and cached even when its name does not match, so
                    // a full miss leaves every uncached player in the map.
                    PlayerData data = loadPlayerData(uuid);
                    if (data != null && data.getPlayerName().equalsIgnoreCase(name)) {
                        return data;
                    }
                } catch (IllegalArgumentException ignored) {}
            }
        }

        return null;
    }

    /**
     * Get all known player names (from loaded data + all files on disk).
     */
    public List<String> getAllKnownPlayerNames() {
        // The set drops exact duplicates, such as a cached name and its own file's name. Names
        // that differ only in case stay as two entries, and the returned order is unspecified.
        Set<String> names = new HashSet<>();

        // From loaded data
        for (PlayerData data : playerDataMap.values()) {
            names.add(data.getPlayerName());
        }

        // From disk files
        File[] files = dataFolder.listFiles((dir, fname) -> fname.endsWith(".yml"));
        if (files != null) {
            for (File file : files) {
                // Reads every .yml file, cached or not, without caching it, so a cached name
                // changed since the last save appears alongside the old name from the file.
                YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
                String name = yml.getString("name");
                if (name != null) names.add(name);
            }
        }

        return new ArrayList<>(names);
    }

    /**
     * Get names of all players with "out" status (from loaded + files on disk).
     */
    public List<String> getOutPlayerNames() {
        List<String> names = new ArrayList<>();

        // From loaded data
        for (PlayerData data : playerDataMap.values()) {
            if (data.isOut()) names.add(data.getPlayerName());
        }

        // From disk files (not already loaded)
        File[] files = dataFolder.listFiles((dir, fname) -> fname.endsWith(".yml"));
        if (files != null) {
            for (File file : files) {
                String uuidStr = file.getName().replace(".yml", "");
                try {
                    UUID uuid = UUID.fromString(uuidStr);
                    // Cached players were judged above by their in-memory out flag, which takes
                    // precedence over a possibly older file.
                    if (playerDataMap.containsKey(uuid)) continue;
                    YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
                    if (yml.getBoolean("out", false)) {
                        // Unlike getAllKnownPlayerNames there is no deduplication here, and a file
                        // without a name contributes "Unknown".
                        String name = yml.getString("name", "Unknown");
                        names.add(name);
                    }
                } catch (IllegalArgumentException ignored) {}
            }
        }

        return names;
    }

    private File getPlayerFile(UUID uuid) {
        // The file name is the UUID's canonical string plus .yml, which the scans above parse back
        // with UUID.fromString.
        return new File(dataFolder, uuid.toString() + ".yml");
    }

}
