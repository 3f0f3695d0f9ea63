package com.solrovo.memorysmp.listeners;

import com.solrovo.memorysmp.MemorySMPPlugin;
import com.solrovo.memorysmp.data.PlayerData;

import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Handles player join and quit for Memory SMP.
 */
public class JoinQuitListener implements Listener {

    private final MemorySMPPlugin plugin;

    public JoinQuitListener(MemorySMPPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Runs before the player is in the world, so an eliminated player is refused at login and
     * never reaches onPlayerJoin.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onPreLogin(AsyncPlayerPreLoginEvent event) {
        UUID uuid = event.getUniqueId();

        // Check if player is eliminated
        if (plugin.getOutManager().isPlayerOut(uuid)) {
            event.disallow(
                    AsyncPlayerPreLoginEvent.Result.KICK_OTHER,
                    plugin.getConfigManager().getKickMessage()
            );
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        // Load player data
        PlayerData data = plugin.getPlayerDataManager().getOrCreatePlayerData(
                player.getUniqueId(),
                player.getName()
        );

        // Handle revival spawn
        if (data.hasSpawnLocation()) {
            Location spawnLoc = data.getSpawnLocation();

            // Delay teleport until shortly after join
            plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
                if (player.isOnline()) {
                    // Ensure spawn location is safe
                    Location safeLoc = findSafeLocation(spawnLoc);
                    player.teleport(safeLoc);

                    // Reset movement state on revival
                    player.setWalkSpeed(0.2f);
                    player.setFlySpeed(0.1f);
                    player.setFallDistance(0);
                    player.setVelocity(player.getVelocity().zero());

                    // Send revival message
                    player.sendMessage("");
                    player.sendMessage(ChatColor.GREEN.toString() + ChatColor.BOLD + "✦ You have been REVIVED! ✦");
                    player.sendMessage(ChatColor.GRAY + "Your memory has been set to " +
                            ChatColor.GREEN + data.getMemory() + ChatColor.GRAY + ".");
                    player.sendMessage(ChatColor.GRAY + "Be careful - don't lose it again!");
                    player.sendMessage("");

                    // Play revival sound
                    player.playSound(player.getLocation(), Sound.UI_TOAST_CHALLENGE_COMPLETE, 1.0f, 1.0f);
                    player.playSound(player.getLocation(), Sound.BLOCK_BEACON_ACTIVATE, 1.0f, 1.0f);

                    // Clear spawn location
                    data.setSpawnLocation(null);

                    // Save immediately
                    plugin.getPlayerDataManager().savePlayerData(player.getUniqueId());
                }
            }, 5L);
        }

        // Show join title with memory
        sendJoinTitle(player, data);

        // Update nametag display
        plugin.getNametagManager().updateNametag(player);

        // Refresh nametag for all other online players
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            for (Player online : plugin.getServer().getOnlinePlayers()) {
                if (!online.equals(player)) {
                    plugin.getNametagManager().updateNametag(online);
                }
            }
        }, 5L);

        // Show boss bar if ritual is active
        if (plugin.getRitualManager().hasActiveRitual()) {
            plugin.getRitualManager().getActiveRitual().getBossBar().addPlayer(player);
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();

        // Save player data
        plugin.getPlayerDataManager().savePlayerData(player.getUniqueId());

        // Remove nametag
        plugin.getNametagManager().removeNametag(player);

        // Remove from ritual boss bar
        if (plugin.getRitualManager().hasActiveRitual()) {
            plugin.getRitualManager().getActiveRitual().getBossBar().removePlayer(player);
        }
    }

    /**
     * Sends the join title showing player's memory.
     */
    private void sendJoinTitle(Player joiningPlayer, PlayerData data) {
        int memory = data.getMemory();
        int maxMemory = plugin.getConfigManager().getMaxMemory();
        ChatColor memColor = plugin.getMemoryManager().getTierColor(memory);

        // Title: "MEMORY SMP"
        // Subtitle: "Your Memory: X/max"
        String titleText = org.bukkit.ChatColor.translateAlternateColorCodes('&',
                "&d&lMEMORY &5&lSMP");
        // memColor is already a colour code, so the translation leaves it as it is. The result
        // looks like "Your Memory: 7/10".
        String subtitleText = org.bukkit.ChatColor.translateAlternateColorCodes('&',
                "&7Your Memory: " + memColor + memory + "&7/&f" + maxMemory);

        // Timings are in ticks: 10 fade in, 60 shown and 10 fade out, about 4 seconds in total.
        joiningPlayer.sendTitle(titleText, subtitleText, 10, 60, 10);

        // Play join sound
        joiningPlayer.playSound(joiningPlayer.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 0.3f, 1.5f);
    }

    /**
     * Finds a safe location for player to spawn at.
     */
    private Location findSafeLocation(Location base) {
        // A null base gives null.
        if (base == null) return null;

        // Try the exact location first
        for (int y = 0; y < 5; y++) {
            Location check = base.clone().add(0.5, 1 + y, 0.5);
            if (check.getBlock().getType() == Material.AIR &&
                check.clone().add(0, 1, 0).getBlock().getType() == Material.AIR) {
                return check;
            }
        }

        // Try surrounding blocks
        double[][] offsets = {{1.5, 0.5}, {-0.5, 0.5}, {0.5, 1.5}, {0.5, -0.5}};
        for (double[] offset : offsets) {
            Location check = base.clone().add(offset[0], 1, offset[1]);
            if (check.getBlock().getType() == Material.AIR &&
                check.clone().add(0, 1, 0).getBlock().getType() == Material.AIR) {
                return check;
            }
        }

        // Fall back to two blocks above the original if nothing found
        return base.clone().add(0.5, 2, 0.5);
    }
}
