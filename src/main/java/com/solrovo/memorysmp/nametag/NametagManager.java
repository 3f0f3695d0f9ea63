package com.solrovo.memorysmp.nametag;

import com.solrovo.memorysmp.MemorySMPPlugin;
import com.solrovo.memorysmp.config.ConfigManager;
import com.solrovo.memorysmp.data.PlayerData;
import com.solrovo.memorysmp.team.TeamManager;
import com.solrovo.memorysmp.util.ColorUtil;
import com.solrovo.memorysmp.util.GradientUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

/**
 * Manages player nametags with team prefixes and memory display
 */
public class NametagManager {

    private final MemorySMPPlugin plugin;
    private final Map<UUID, String> teamNames;
    private Scoreboard scoreboard;

    public NametagManager(MemorySMPPlugin plugin) {
        this.plugin = plugin;
        this.teamNames = new HashMap<>();
        // The main scoreboard is shared; updateNametag moves every online player onto it so all of
        // them see these teams.
        this.scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
    }

    /**
     * Update a player's nametag with memory and team info
     */
    public void updateNametag(Player player) {
        if (player == null || !player.isOnline()) return;

        // Run on the main thread on the next tick
        Bukkit.getScheduler().runTask(plugin, () -> {
            PlayerData data = plugin.getPlayerDataManager().getPlayerData(player.getUniqueId());
            if (data == null) return;

            int memory = data.getMemory();
            ConfigManager cfg = plugin.getConfigManager();

            // Remove from old team first to prevent duplicates
            removePlayerFromTeam(player);

            // Get or create scoreboard team
            String scoreTeamName = "mem_" + player.getUniqueId();
            // Scoreboard team names are capped at 16 characters, so only the first 12 characters
            // of the UUID survive; unlike a name's first 12 letters, they tell players apart.
            if (scoreTeamName.length() > 16) {
                scoreTeamName = scoreTeamName.substring(0, 16);
            }

            Team team = scoreboard.getTeam(scoreTeamName);
            if (team == null) {
                team = scoreboard.registerNewTeam(scoreTeamName);
            }

            // Build prefix with team and memory
            String prefix = buildPrefix(data, memory, cfg);
            
            // Set team properties
            team.setPrefix(prefix);
            team.setSuffix("");
            // Team.setColor takes org.bukkit.ChatColor, so the tier colour is mapped separately
            // from the Bungee colour used in the prefix.
            team.setColor(getOrgBukkitChatColor(memory, cfg));

            // Apply gradient to tab list name
            if (cfg.isGradientEnabled()) {
                String gradName = GradientUtil.applyGradient(
                    player.getName(), 
                    cfg.getGradientStart(), 
                    cfg.getGradientEnd()
                );
                // The tab list shows the same prefix as the nametag.
                player.setPlayerListName(prefix + gradName);
            } else {
                player.setPlayerListName(prefix + player.getName());
            }

            // Add player to team
            if (!team.hasEntry(player.getName())) {
                team.addEntry(player.getName());
            }

            // Store mapping for cleanup
            teamNames.put(player.getUniqueId(), scoreTeamName);

            // Ensure all players use the correct scoreboard
            for (Player online : Bukkit.getOnlinePlayers()) {
                // A player on a different scoreboard would not see the team prefix or colour.
                if (online.getScoreboard() != scoreboard) {
                    online.setScoreboard(scoreboard);
                }
            }
        });
    }

    /**
     * Build the nametag prefix
     */
    private String buildPrefix(PlayerData data, int memory, ConfigManager cfg) {
        // The prefix is an optional team display plus a space, then "[Memory: N] " in the tier
        // colour.
        StringBuilder prefix = new StringBuilder();

        // Add team prefix if player has a team
        if (data.hasTeam()) {
            TeamManager.TeamInfo teamInfo = plugin.getTeamManager().getTeam(data.getTeam());
            if (teamInfo != null) {
                String teamDisplay;
                if (cfg.isTeamGradientEnabled()) {
                    teamDisplay = GradientUtil.applyGradientBold(
                        teamInfo.getDisplay(),
                        teamInfo.getGradientStart(),
                        teamInfo.getGradientEnd()
                    );
                } else {
                    teamDisplay = ChatColor.LIGHT_PURPLE.toString() + ChatColor.BOLD + teamInfo.getDisplay();
                }
                prefix.append(teamDisplay).append(" ");
            }
        }

        // Add memory display
        ChatColor memColor = ColorUtil.getMemoryBungeeColor(
            memory,
            cfg.getTierHigh(),
            cfg.getTierMedium(),
            cfg.getTierLow(),
            cfg.getTierCritical()
        );
        String memoryPart = memColor + "[Memory: " + memory + "] ";

        // Truncate to 64 characters
        String prefixStr = prefix.toString();
        // The length includes colour codes, and gradients add codes per character. Only the team
        // display is shortened, back to a whole letter, so the memory part is never cut.
        if (prefixStr.length() + memoryPart.length() > 64) {
            prefixStr = prefixStr.substring(0, 63 - memoryPart.length()).replaceAll("(§.)*§?$", "") + " ";
        }

        return prefixStr + memoryPart;
    }

    /**
     * Get org.bukkit.ChatColor for scoreboard
     */
    private org.bukkit.ChatColor getOrgBukkitChatColor(int memory, ConfigManager cfg) {
        // Must use the same thresholds and order as MemoryManager.getTier.
        if (memory >= cfg.getTierHigh()) return org.bukkit.ChatColor.GREEN;
        if (memory >= cfg.getTierMedium()) return org.bukkit.ChatColor.YELLOW;
        if (memory >= cfg.getTierLow()) return org.bukkit.ChatColor.GOLD;
        if (memory >= cfg.getTierCritical()) return org.bukkit.ChatColor.RED;
        return org.bukkit.ChatColor.DARK_RED;
    }

    /**
     * Remove player from their old team
     */
    private void removePlayerFromTeam(Player player) {
        String oldTeamName = teamNames.get(player.getUniqueId());
        if (oldTeamName != null) {
            Team oldTeam = scoreboard.getTeam(oldTeamName);
            if (oldTeam != null) {
                oldTeam.removeEntry(player.getName());
                // Only an empty team is unregistered.
                if (oldTeam.getSize() == 0) {
                    oldTeam.unregister();
                }
            }
        }
    }

    /**
     * Remove a player's nametag
     */
    public void removeNametag(Player player) {
        removePlayerFromTeam(player);
        teamNames.remove(player.getUniqueId());
        // Null restores the default tab list name.
        player.setPlayerListName(null);
    }

    /**
     * Clean up all teams
     */
    public void cleanup() {
        // Only teams recorded in teamNames are unregistered.
        for (String teamName : teamNames.values()) {
            Team team = scoreboard.getTeam(teamName);
            if (team != null) {
                team.unregister();
            }
        }
        teamNames.clear();
    }

    /**
     * Update all nametags
     */
    public void updateAllNametags() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            // Each call schedules its own task.
            updateNametag(player);
        }
    }
}
