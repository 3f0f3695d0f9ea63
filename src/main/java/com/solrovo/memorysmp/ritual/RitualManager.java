package com.solrovo.memorysmp.ritual;

import com.solrovo.memorysmp.MemorySMPPlugin;
import com.solrovo.memorysmp.config.ConfigManager;
import com.solrovo.memorysmp.data.PlayerData;

import java.util.Arrays;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Manages the Revival Ritual system.
 * Handles ritual lifecycle: start, update, complete, fail.
 * Broadcasts actionbar updates to ALL players so everyone can see the ritual info.
 */
public class RitualManager {
    
    private final MemorySMPPlugin plugin;
    /**
     * Holds at most one session; null whenever no ritual runs, since cleanupRitual always clears
     * it.
     */
    private RitualSession activeRitual;
    
    public RitualManager(MemorySMPPlugin plugin) {
        this.plugin = plugin;
        this.activeRitual = null;
    }
    
    /**
     * Checks if there is currently an active ritual
     * @return true if a ritual is in progress
     */
    public boolean hasActiveRitual() {
        return activeRitual != null && activeRitual.isActive();
    }
    
    /**
     * Gets the current active ritual session
     * @return The active ritual session, or null if none
     */
    public RitualSession getActiveRitual() {
        return activeRitual;
    }
    
    /**
     * Starts a new revival ritual
     * @param owner The player starting the ritual
     * @param targetUUID UUID of the player to revive
     * @param targetName Name of the player to revive
     * @param headLocation Location of the placed head
     * @return true if ritual started successfully
     */
    public boolean startRitual(Player owner, UUID targetUUID, String targetName, Location headLocation) {
        // Only one ritual can run at a time; a second start is refused and no bar or task is
        // created.
        if (hasActiveRitual()) {
            return false;
        }
        
        ConfigManager cfg = plugin.getConfigManager();
        int duration = cfg.getRitualDuration();
        
        // Create boss bar with initial title
        String barTitle = ChatColor.LIGHT_PURPLE + "✦ Revival Ritual: " 
                + ChatColor.WHITE + targetName + ChatColor.LIGHT_PURPLE + " ✦ " 
                + ChatColor.GRAY + formatTime(duration);
        
        BarColor barColor;
        try {
            // valueOf throws on an unknown or missing name, so a bad config value falls back to
            // PURPLE instead of aborting the start.
            barColor = BarColor.valueOf(cfg.getConfig().getString("ritual.bossbar-color", "PURPLE"));
        } catch (Exception e) {
            barColor = BarColor.PURPLE;
        }
        
        BarStyle barStyle;
        try {
            // Same fallback rule as the colour: an invalid style name gives SEGMENTED_10.
            barStyle = BarStyle.valueOf(cfg.getConfig().getString("ritual.bossbar-style", "SEGMENTED_10"));
        } catch (Exception e) {
            barStyle = BarStyle.SEGMENTED_10;
        }
        
        BossBar bossBar = Bukkit.createBossBar(barTitle, barColor, barStyle);
        bossBar.setProgress(1.0); // Start full, drain down
        
        // Add boss bar to all online players
        for (Player p : Bukkit.getOnlinePlayers()) {
            bossBar.addPlayer(p);
        }
        
        // Create the ritual session
        activeRitual = new RitualSession(
            owner.getUniqueId(), 
            targetUUID, 
            targetName, 
            headLocation, 
            bossBar, 
            duration
        );
        
        // Broadcast ritual start
        String broadcastMsg = cfg.getConfig().getString("ritual.broadcast-start", 
                "&d&l⚡ A Revival Ritual has begun for &f%player%&d&l! ⚡");
        broadcastMsg = org.bukkit.ChatColor.translateAlternateColorCodes('&', 
                broadcastMsg.replace("%player%", targetName));
        Bukkit.broadcastMessage(broadcastMsg);
        
        // Start the ritual update task (runs every 2 ticks for smooth particles)
        BukkitRunnable task = new BukkitRunnable() {
            int tickCount = 0;
            double angle = 0;
            
            @Override
            public void run() {
                // Lets the task stop itself once the session is failed or cancelled elsewhere,
                // because cleanupRitual clears activeRitual.
                if (activeRitual == null || !activeRitual.isActive()) {
                    this.cancel();
                    return;
                }
                
                // Check if ritual expired
                if (activeRitual.isExpired()) {
                    // Cancels first so no further run touches the session that completeRitual is
                    // about to clear.
                    this.cancel();
                    completeRitual();
                    return;
                }
                
                // Update boss bar progress
                double progress = activeRitual.getProgress();
                // The value is already clamped to 0.0–1.0 by getProgress, which setProgress
                // requires.
                activeRitual.getBossBar().setProgress(progress);
                
                // Update boss bar title with remaining time
                int remaining = activeRitual.getRemainingSeconds();
                String title = ChatColor.LIGHT_PURPLE + "✦ Revival Ritual: " 
                        + ChatColor.WHITE + activeRitual.getTargetName() 
                        + ChatColor.LIGHT_PURPLE + " ✦ " 
                        + ChatColor.GRAY + formatTime(remaining);
                activeRitual.getBossBar().setTitle(title);
                
                // Broadcast actionbar with ritual info to ALL players (every 4 ticks to avoid spam)
                if (tickCount % 4 == 0) {
                    sendRitualActionBar(remaining);
                }
                
                // === PARTICLE EFFECTS ===
                Location center = activeRitual.getHeadLocation().clone().add(0.5, 0.5, 0.5);
                World world = center.getWorld();
                if (world != null) {
                    // Enhanced spiral effect with multiple particle types
                    double radius = 1.5;
                    double x1 = Math.cos(angle) * radius;
                    double z1 = Math.sin(angle) * radius;
                    // Height swings between 0 and 1 above centre at half the orbit rate, so the
                    // spiral rises and falls.
                    double y1 = 0.5 + Math.sin(angle * 0.5) * 0.5;
                    
                    // Primary spiral
                    world.spawnParticle(Particle.SOUL_FIRE_FLAME, 
                        center.clone().add(x1, y1, z1), 1, 0, 0, 0, 0);
                    
                    // Secondary spiral (opposite side)
                    double x2 = Math.cos(angle + Math.PI) * radius;
                    // Adding π puts the second particle diametrically opposite the first on the
                    // same circle.
                    double z2 = Math.sin(angle + Math.PI) * radius;
                    world.spawnParticle(Particle.END_ROD, 
                        center.clone().add(x2, y1, z2), 1, 0, 0, 0, 0);
                    
                    // Portal and enchantment particles above the head
                    if (tickCount % 20 == 0) { // Every second
                        world.spawnParticle(Particle.PORTAL, 
                            center.clone().add(0, 1.0, 0), 15, 0.5, 0.5, 0.5, 0.2);
                        world.spawnParticle(Particle.ENCHANTMENT_TABLE, 
                            center.clone().add(0, 1.5, 0), 10, 0.3, 0.3, 0.3, 0.1);
                    }
                    
                    // Periodic ritual sound for all players
                    if (remaining % 30 == 0 && remaining > 0 && tickCount % 20 == 0) { // Every 30 seconds
                        for (Player p : Bukkit.getOnlinePlayers()) {
                            p.playSound(p.getLocation(), Sound.BLOCK_BEACON_AMBIENT, 0.5f, 1.0f);
                        }
                    }
                    
                    // Intensify particles as time runs out
                    if (remaining <= 60) {
                        if (tickCount % 10 == 0) {
                            world.spawnParticle(Particle.DRAGON_BREATH, 
                                center.clone().add(0, 1.0, 0), 5, 0.3, 0.3, 0.3, 0.02);
                        }
                    }
                    
                    // Final moments - intense effects
                    if (remaining <= 10) {
                        world.spawnParticle(Particle.TOTEM, 
                            center.clone().add(0, 1.0, 0), 3, 0.2, 0.5, 0.2, 0.05);
                        if (remaining <= 5 && tickCount % 20 == 0) {
                            // Visual-only lightning, repeated once per second during the last 5
                            // seconds.
                            world.strikeLightningEffect(center);
                        }
                    }
                }
                
                // Update boss bar players (in case someone joins mid-ritual)
                for (Player p : Bukkit.getOnlinePlayers()) {
                    // Adds only players not already on the bar.
                    if (!activeRitual.getBossBar().getPlayers().contains(p)) {
                        activeRitual.getBossBar().addPlayer(p);
                    }
                }
                
                // Check if head is still in place
                Block headBlock = activeRitual.getHeadLocation().getBlock();
                // Breaking or replacing the head fails the ritual. The check runs after this run's
                // effects and before the angle advances.
                if (headBlock.getType() != Material.PLAYER_HEAD && headBlock.getType() != Material.PLAYER_WALL_HEAD) {
                    this.cancel();
                    String reason = plugin.getConfigManager().getMessage("ritual-failed-break");
                    failRitual(reason);
                    return;
                }
                
                // π/8 per run gives 16 runs per turn, so one orbit takes 32 ticks (1.6 s at 20
                // TPS).
                angle += Math.PI / 8; // 22.5 degrees per run (every 2 ticks)
                tickCount += 2;
            }
        };
        
        // No initial delay; runs every 2 ticks.
        task.runTaskTimer(plugin, 0L, 2L);
        // The id is stored so cleanupRitual can cancel the task from outside it.
        activeRitual.setTaskId(task.getTaskId());
        
        // Send success message to owner
        String startMsg = cfg.getMessage("ritual-started").replace("%player%", targetName);
        owner.sendMessage(cfg.getPrefix() + startMsg);
        
        return true;
    }
    
    /**
     * Sends the ritual actionbar to all online players with live ritual info.
     * Shows: Ritual owner name, head coordinates, and time remaining.
     * 
     * @param remaining Seconds remaining on the ritual
     */
    private void sendRitualActionBar(int remaining) {
        if (activeRitual == null) return;
        
        // Get owner name - try online players first, then stored player data
        String ownerName = "Unknown";
        // getPlayer returns null for offline players, so the stored name is used; "Unknown" stays
        // if no data exists either.
        Player ownerPlayer = Bukkit.getPlayer(activeRitual.getOwnerUUID());
        if (ownerPlayer != null && ownerPlayer.isOnline()) {
            ownerName = ownerPlayer.getName();
        } else {
            PlayerData ownerData = plugin.getPlayerDataManager().getPlayerData(activeRitual.getOwnerUUID());
            if (ownerData != null) {
                ownerName = ownerData.getPlayerName();
            }
        }
        
        // Format head coordinates
        Location headLoc = activeRitual.getHeadLocation();
        int x = headLoc.getBlockX();
        int y = headLoc.getBlockY();
        int z = headLoc.getBlockZ();
        String worldName = headLoc.getWorld() != null ? headLoc.getWorld().getName() : "unknown";
        
        // Get world display name
        String worldDisplay;
        // Only the three default world folder names get friendly labels; any other world shows its
        // folder name.
        switch (worldName) {
            case "world":            worldDisplay = "Overworld"; break;
            case "world_nether":     worldDisplay = "Nether";    break;
            case "world_the_end":    worldDisplay = "The End";   break;
            default:                 worldDisplay = worldName;   break;
        }
        
        // Time color: green -> yellow -> gold -> red as time runs out
        ChatColor timeColor;
        // Above 300 s green, 121–300 yellow, 31–120 gold, 30 and below red.
        if (remaining > 300) {
            timeColor = ChatColor.GREEN;
        } else if (remaining > 120) {
            timeColor = ChatColor.YELLOW;
        } else if (remaining > 30) {
            timeColor = ChatColor.GOLD;
        } else {
            timeColor = ChatColor.RED;
        }
        
        // Build the actionbar message
        String actionBarText = ChatColor.LIGHT_PURPLE + "✦ "
                + ChatColor.WHITE + "Ritual by "
                + ChatColor.AQUA + ownerName
                + ChatColor.GRAY + " | "
                + ChatColor.WHITE + "Head: "
                + ChatColor.YELLOW + worldDisplay + " "
                + ChatColor.GOLD + x + ChatColor.GRAY + ", "
                + ChatColor.GOLD + y + ChatColor.GRAY + ", "
                + ChatColor.GOLD + z + ChatColor.GRAY + " | "
                + timeColor + formatTime(remaining)
                + ChatColor.LIGHT_PURPLE + " ✦";
        
        // The legacy colour codes are embedded in the text itself.
        TextComponent component = new TextComponent(actionBarText);
        
        // Send to all online players
        for (Player p : Bukkit.getOnlinePlayers()) {
            p.spigot().sendMessage(ChatMessageType.ACTION_BAR, component);
        }
    }
    
    /**
     * Completes the ritual successfully - unbans the player
     */
    public void completeRitual() {
        if (activeRitual == null) return;
        
        ConfigManager cfg = plugin.getConfigManager();
        // Values are read before cleanupRitual, which sets activeRitual to null.
        Location headLoc = activeRitual.getHeadLocation();
        UUID targetUUID = activeRitual.getTargetUUID();
        String targetName = activeRitual.getTargetName();
        
        // Remove the head block
        if (headLoc.getBlock().getType() == Material.PLAYER_HEAD || 
            headLoc.getBlock().getType() == Material.PLAYER_WALL_HEAD) {
            // With physics off, neighbouring blocks get no update when the head is removed.
            headLoc.getBlock().setType(Material.AIR, false);
        }
        
        // Cleanup ritual
        cleanupRitual();
        
        // Unban the player
        plugin.getOutManager().unbanPlayer(targetUUID, cfg.getRevivedMemory(), headLoc);
        
        // Epic broadcast
        String broadcastMsg = cfg.getConfig().getString("ritual.broadcast-success",
                "&a&l✦ %player% has been REVIVED! Welcome back! ✦");
        broadcastMsg = org.bukkit.ChatColor.translateAlternateColorCodes('&',
                broadcastMsg.replace("%player%", targetName));
        Bukkit.broadcastMessage(broadcastMsg);
        
        // === EPIC COMPLETION EFFECTS ===
        if (headLoc.getWorld() != null) {
            World world = headLoc.getWorld();
            Location effectLoc = headLoc.clone().add(0.5, 1.0, 0.5);
            
            // Lightning effect (visual only - no fire or damage)
            world.strikeLightningEffect(effectLoc);
            
            // Massive particle explosion
            world.spawnParticle(Particle.TOTEM, effectLoc, 200, 2.0, 3.0, 2.0, 0.3);
            world.spawnParticle(Particle.END_ROD, effectLoc, 100, 2.0, 3.0, 2.0, 0.1);
            world.spawnParticle(Particle.DRAGON_BREATH, effectLoc, 80, 1.5, 2.0, 1.5, 0.05);
            world.spawnParticle(Particle.FIREWORKS_SPARK, effectLoc, 100, 2.0, 3.0, 2.0, 0.2);
        }
        
        // Play completion sound for all players
        for (Player p : Bukkit.getOnlinePlayers()) {
            p.playSound(p.getLocation(), Sound.UI_TOAST_CHALLENGE_COMPLETE, 1.0f, 1.0f);
            p.playSound(p.getLocation(), Sound.BLOCK_BEACON_ACTIVATE, 1.0f, 1.0f);
        }
        
        // Clear the actionbar for all players
        clearActionBar();
    }
    
    /**
     * Fails the ritual - head disappears, player stays dead
     * @param reason The reason for failure
     */
    public void failRitual(String reason) {
        // Returns without effect if the ritual was already completed or cleaned up.
        if (activeRitual == null) return;
        
        ConfigManager cfg = plugin.getConfigManager();
        // Read before cleanupRitual clears the session.
        Location headLoc = activeRitual.getHeadLocation();
        String targetName = activeRitual.getTargetName();
        
        // Remove the head
        if (headLoc != null) {
            Block headBlock = headLoc.getBlock();
            if (headBlock.getType() == Material.PLAYER_HEAD || 
                headBlock.getType() == Material.PLAYER_WALL_HEAD) {
                headBlock.setType(Material.AIR, false);
            }
        }
        
        // Cleanup ritual
        cleanupRitual();
        
        // Broadcast failure
        String broadcastMsg = cfg.getConfig().getString("ritual.broadcast-fail",
                "&c&l✘ The Revival Ritual for %player% has FAILED! ✘");
        broadcastMsg = org.bukkit.ChatColor.translateAlternateColorCodes('&',
                broadcastMsg.replace("%player%", targetName));
        Bukkit.broadcastMessage(broadcastMsg);
        
        // A null or empty reason adds no second chat line.
        if (reason != null && !reason.isEmpty()) {
            Bukkit.broadcastMessage(ChatColor.RED + reason);
        }
        
        // Sound effect
        for (Player p : Bukkit.getOnlinePlayers()) {
            p.playSound(p.getLocation(), Sound.ENTITY_WITHER_DEATH, 0.5f, 0.5f);
            p.playSound(p.getLocation(), Sound.BLOCK_GLASS_BREAK, 1.0f, 0.5f);
        }
        
        // Clear the actionbar for all players
        clearActionBar();
    }
    
    /**
     * Sends an empty actionbar to clear it for all players
     */
    private void clearActionBar() {
        // An empty action bar replaces the ritual text still shown to players.
        TextComponent empty = new TextComponent("");
        for (Player p : Bukkit.getOnlinePlayers()) {
            p.spigot().sendMessage(ChatMessageType.ACTION_BAR, empty);
        }
    }
    
    /**
     * Cleans up the ritual session and removes boss bar
     */
    private void cleanupRitual() {
        if (activeRitual == null) return;
        
        // Marks the session inactive before anything else, so code still holding a reference to it
        // sees it as ended.
        activeRitual.setActive(false);
        
        // Remove boss bar
        activeRitual.getBossBar().removeAll();
        
        // Cancel task
        try {
            // Cancelling an id that already stopped is harmless; any scheduler exception is
            // swallowed so cleanup always finishes.
            Bukkit.getScheduler().cancelTask(activeRitual.getTaskId());
        } catch (Exception ignored) {}
        
        // Clearing the field is what lets hasActiveRitual return false and a new ritual start.
        activeRitual = null;
    }
    
    /**
     * Cancels the active ritual, failing it if configured to do so on restart
     */
    public void cancelAllRituals() {
        if (activeRitual != null && activeRitual.isActive()) {
            // With fail-on-restart off, the session is dropped silently; the head block stays and
            // nothing is broadcast.
            if (plugin.getConfigManager().isRitualFailOnRestart()) {
                // Drop the head as an item, since failRitual removes the head block
                Location headLoc = activeRitual.getHeadLocation();
                if (headLoc != null && headLoc.getWorld() != null) {
                    UUID targetUUID = activeRitual.getTargetUUID();
                    String targetName = activeRitual.getTargetName();
                    
                    // The item is built while the session still exists, because failRitual clears
                    // it and removes the block.
                    ItemStack headItem = new ItemStack(Material.PLAYER_HEAD, 1);
                    SkullMeta meta = (SkullMeta) headItem.getItemMeta();
                    if (meta != null) {
                        // Setting the owner from the UUID gives the item the target's skin even
                        // when the target is offline.
                        meta.setOwningPlayer(Bukkit.getOfflinePlayer(targetUUID));
                        meta.setDisplayName(ChatColor.RED + "☠ " + targetName + "'s Head ☠");
                        meta.setLore(Arrays.asList(
                                "",
                                ChatColor.GRAY + "Head of an eliminated player",
                                ChatColor.GRAY + "Ritual failed - server restarted"
                        ));
                        headItem.setItemMeta(meta);
                    }
                    
                    // Drops at the block centre, where the head block was.
                    headLoc.getWorld().dropItemNaturally(headLoc.clone().add(0.5, 0.5, 0.5), headItem);
                }
                
                // Use unified failRitual which handles cleanup and broadcasts
                failRitual("Server restarted during ritual!");
            } else {
                // Just cleanup without failing
                cleanupRitual();
            }
        }
    }
    
    /**
     * Formats seconds into a human-readable time string
     */
    private String formatTime(int totalSeconds) {
        // Minutes are not wrapped into hours: 125 → "02:05", 3725 → "62:05".
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }
}
