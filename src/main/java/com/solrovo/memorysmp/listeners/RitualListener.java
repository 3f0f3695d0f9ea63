/*
 * Starts and guards a single ritual built around a placed Unban Head block, reacting to block,
 * explosion, death, piston, fluid and fire events. A valid head placement schedules
 * RitualManager.startRitual one tick later and starts the visual effects. While a session is
 * active, the handlers may clear the head block, play fail effects and call failRitual with a
 * configured message; each failure path has its own config flag. The piston, fluid and fire
 * handlers only cancel events that would move or destroy the head. Every handler reads the current
 * session through the plugin's RitualManager, and head identity is tested by world name plus block
 * coordinates.
 */
package com.solrovo.memorysmp.listeners;

import com.solrovo.memorysmp.MemorySMPPlugin;
import com.solrovo.memorysmp.config.ConfigManager;
import com.solrovo.memorysmp.data.PlayerData;
import com.solrovo.memorysmp.ritual.RitualSession;

import java.util.Arrays;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Keeps no state of its own besides the plugin reference, so it relies on RitualManager's active
 * session for each decision.
 */
public class RitualListener implements Listener {

    private final MemorySMPPlugin plugin;

    public RitualListener(MemorySMPPlugin plugin) {
        this.plugin = plugin;
    }

    // Player places Unban Head anywhere
    @EventHandler(priority = EventPriority.HIGH)
    public void onBlockPlace(BlockPlaceEvent event) {
        Player player = event.getPlayer();
        ItemStack item = event.getItemInHand();

        // Returns early for any item not recognised as an Unban Head, so ordinary block placements
        // pass through untouched.
        if (!plugin.getCustomItemManager().isUnbanHead(item)) return;

        ConfigManager cfg = plugin.getConfigManager();

        // Check already a ritual running?
        if (plugin.getRitualManager().hasActiveRitual()) {
            // Cancelling the placement means the head block is never put in the world, so no
            // ritual exists to clean up.
            event.setCancelled(true);
            player.sendMessage(cfg.getPrefix() + cfg.getMessage("ritual-only-one"));
            return;
        }

        // A null target means the head item carries no usable player UUID.
        UUID targetUUID = plugin.getCustomItemManager().getUnbanHeadTarget(item);
        if (targetUUID == null) {
            event.setCancelled(true);
            player.sendMessage(cfg.getPrefix() + cfg.getMessage("ritual-no-target"));
            return;
        }

        // Only a player currently marked out can be the target of a ritual.
        if (!plugin.getOutManager().isPlayerOut(targetUUID)) {
            event.setCancelled(true);
            player.sendMessage(cfg.getPrefix() + cfg.getMessage("ritual-not-out"));
            return;
        }

        // Tries the cached data first, then loads from storage; if both give null, the name falls
        // back to "Unknown" on the next step.
        PlayerData targetData = plugin.getPlayerDataManager().getPlayerData(targetUUID);
        if (targetData == null) {
            targetData = plugin.getPlayerDataManager().loadPlayerData(targetUUID);
        }

        String targetName = targetData != null ? targetData.getPlayerName() : "Unknown";
        // This is the block's corner location; the effect methods add 0.5 offsets to reach the
        // block centre.
        Location headLoc = event.getBlock().getLocation();

        // Start the ritual one tick after placement
        // The ritual starts one tick later, after this placement event has finished. The head
        // location and target name are captured first so the task does not read the event
        // afterwards.
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            plugin.getRitualManager().startRitual(player, targetUUID, targetName, headLoc);
            spawnPlacementEffects(headLoc);
        }, 1L);
    }

    // Handle ritual head breaking by players
    @EventHandler(priority = EventPriority.LOWEST)
    public void onBlockBreak(BlockBreakEvent event) {
        // LOWEST priority makes this handler see the break before listeners at higher priorities;
        // the checks run from cheapest (any ritual at all) to the session's own active flag.
        if (!plugin.getRitualManager().hasActiveRitual()) return;
        if (!plugin.getConfigManager().isRitualFailOnHeadBreak()) return;

        RitualSession ritual = plugin.getRitualManager().getActiveRitual();
        if (ritual == null || !ritual.isActive()) return;

        Location headLoc = ritual.getHeadLocation();
        Location breakLoc = event.getBlock().getLocation();

        // Only the exact head block matters; breaks of any other block near the ritual proceed
        // normally.
        if (!isSameBlock(headLoc, breakLoc)) return;

        // The session values are read here, before failRitual is called at the end.
        Player breaker = event.getPlayer();
        UUID targetUUID = ritual.getTargetUUID();
        String targetName = ritual.getTargetName();

        // Cancel default block break behavior
        event.setCancelled(true);
        event.setDropItems(false);
        event.setExpToDrop(0);

        // Remove the head block
        headLoc.getBlock().setType(Material.AIR, false);

        // Give the actual player's head to the breaker
        ItemStack headItem = createTargetPlayerHead(targetUUID, targetName);

        // firstEmpty() returns -1 when no slot is free, in which case the head is dropped at the
        // breaker's feet instead.
        if (breaker.getInventory().firstEmpty() != -1) {
            breaker.getInventory().addItem(headItem);
        } else {
            breaker.getWorld().dropItemNaturally(breaker.getLocation(), headItem);
        }

        breaker.sendMessage(plugin.getConfigManager().getPrefix() + ChatColor.YELLOW + "You picked up " + ChatColor.RED + targetName + "'s head" + ChatColor.YELLOW + "!");

        // Spawn fail effects
        spawnFailEffects(headLoc);

        // Fail the ritual
        String reason = plugin.getConfigManager().getMessage("ritual-failed-break");
        // failRitual runs last, after the block is cleared and the effects are spawned, so the
        // session's values are still usable up to this point.
        plugin.getRitualManager().failRitual(reason);
    }

    // Handle explosions destroying the head
    @EventHandler(priority = EventPriority.HIGH)
    public void onEntityExplosion(EntityExplodeEvent event) {
        // Unlike the break handler, this one runs only when the explosion-fail option is enabled.
        if (!plugin.getRitualManager().hasActiveRitual()) return;
        if (!plugin.getConfigManager().isRitualFailOnExplosion()) return;

        RitualSession ritual = plugin.getRitualManager().getActiveRitual();
        if (ritual == null || !ritual.isActive()) return;

        Location headLoc = ritual.getHeadLocation();
        boolean nearRitual = false;
        // An explosion in another world cannot be near, and distances across worlds cannot be measured.
        if (event.getLocation().getWorld() != headLoc.getWorld()) return;

        // Check if any affected block is the ritual head or very close
        java.util.Iterator<Block> iterator = event.blockList().iterator();
        // Removing the head from the block list keeps the vanilla explosion from destroying it.
        // Any other affected block within 10 blocks also counts: an offset of (6, 0, 8) gives 36 +
        // 64 = 100, which is not under 100, so that block does not count.
        while (iterator.hasNext()) {
            Block block = iterator.next();
            if (isSameBlock(block.getLocation(), headLoc)) {
                iterator.remove(); // Keep the head out of the vanilla explosion
                nearRitual = true;
            } else if (block.getLocation().distanceSquared(headLoc) < 100) { // within 10 blocks
                nearRitual = true;
            }
        }

        // Also check explosion source location
        if (!nearRitual && event.getLocation().distanceSquared(headLoc) < 225) { // within 15 blocks
            nearRitual = true;
        }

        // nearRitual is true here if a block hit the head, any block fell within 10 blocks, or the
        // source lies within 15 blocks. For example, a source 12 blocks away gives 144 < 225,
        // which counts even with an empty block list. The head is then cleared by hand, because it
        // was removed from the explosion's list.
        if (nearRitual) {
            headLoc.getBlock().setType(Material.AIR, false);
            spawnFailEffects(headLoc);
            String reason = plugin.getConfigManager().getMessage("ritual-failed-explosion");
            plugin.getRitualManager().failRitual(reason);
        }
    }

    /**
     * Same logic as the entity-explosion handler, but the exploding block's own location serves as
     * the source point, both for the world check and for the 15-block test.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onBlockExplosion(BlockExplodeEvent event) {
        if (!plugin.getRitualManager().hasActiveRitual()) return;
        if (!plugin.getConfigManager().isRitualFailOnExplosion()) return;

        RitualSession ritual = plugin.getRitualManager().getActiveRitual();
        if (ritual == null || !ritual.isActive()) return;

        Location headLoc = ritual.getHeadLocation();
        boolean nearRitual = false;
        if (event.getBlock().getLocation().getWorld() != headLoc.getWorld()) return;

        java.util.Iterator<Block> iterator = event.blockList().iterator();
        while (iterator.hasNext()) {
            Block block = iterator.next();
            if (isSameBlock(block.getLocation(), headLoc)) {
                iterator.remove();
                nearRitual = true;
            } else if (block.getLocation().distanceSquared(headLoc) < 100) {
                nearRitual = true;
            }
        }

        if (!nearRitual && event.getBlock().getLocation().distanceSquared(headLoc) < 225) {
            nearRitual = true;
        }

        if (nearRitual) {
            headLoc.getBlock().setType(Material.AIR, false);
            spawnFailEffects(headLoc);
            String reason = plugin.getConfigManager().getMessage("ritual-failed-explosion");
            plugin.getRitualManager().failRitual(reason);
        }
    }

    // Handle owner death -> head drops as item
    @EventHandler(priority = EventPriority.HIGH)
    public void onOwnerDeath(PlayerDeathEvent event) {
        // Runs only when the owner-death fail option is enabled.
        if (!plugin.getRitualManager().hasActiveRitual()) return;
        if (!plugin.getConfigManager().isRitualFailOnOwnerDeath()) return;

        RitualSession ritual = plugin.getRitualManager().getActiveRitual();
        if (ritual == null || !ritual.isActive()) return;

        Player deceased = event.getEntity();
        // Only the death of the session owner matters; other deaths are ignored.
        if (!deceased.getUniqueId().equals(ritual.getOwnerUUID())) return;

        Location headLoc = ritual.getHeadLocation();
        UUID targetUUID = ritual.getTargetUUID();
        String targetName = ritual.getTargetName();

        // Drop the actual player head item at the location
        ItemStack headItem = createTargetPlayerHead(targetUUID, targetName);
        // clone() is needed because Location.add changes the object it is called on. Without it,
        // headLoc would shift and the setType and effects below would act on the wrong spot.
        if (headLoc.getWorld() != null) {
            headLoc.getWorld().dropItemNaturally(headLoc.clone().add(0.5, 0.5, 0.5), headItem);
        }

        // Remove placed block head
        headLoc.getBlock().setType(Material.AIR, false);

        // Spawn fail effects
        spawnFailEffects(headLoc);

        String reason = plugin.getConfigManager().getMessage("ritual-failed-death");
        plugin.getRitualManager().failRitual(reason);
    }

    // Piston, fluid and fire protection for the ritual head
    @EventHandler(priority = EventPriority.HIGH)
    public void onPistonExtend(BlockPistonExtendEvent event) {
        // Protection against pistons, fluids and fire does not depend on any config flag; it
        // applies whenever a session is active.
        if (!plugin.getRitualManager().hasActiveRitual()) return;
        RitualSession ritual = plugin.getRitualManager().getActiveRitual();
        if (ritual == null || !ritual.isActive()) return;

        Location headLoc = ritual.getHeadLocation();
        // Check if any pushed block is the ritual head block
        for (Block block : event.getBlocks()) {
            // getBlocks() lists the blocks the piston will move; if the head is among them, the
            // whole push is cancelled.
            if (isSameBlock(block.getLocation(), headLoc)) {
                event.setCancelled(true);
                return;
            }
        }
        // The block directly in front of the piston face is checked too, so the head is also
        // protected when it sits in that spot.
        if (isSameBlock(event.getBlock().getRelative(event.getDirection()).getLocation(), headLoc)) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onPistonRetract(BlockPistonRetractEvent event) {
        if (!plugin.getRitualManager().hasActiveRitual()) return;
        RitualSession ritual = plugin.getRitualManager().getActiveRitual();
        if (ritual == null || !ritual.isActive()) return;

        Location headLoc = ritual.getHeadLocation();
        // For a retract, only the blocks being pulled are checked.
        for (Block block : event.getBlocks()) {
            if (isSameBlock(block.getLocation(), headLoc)) {
                event.setCancelled(true);
                return;
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onBlockFromTo(BlockFromToEvent event) {
        if (!plugin.getRitualManager().hasActiveRitual()) return;
        RitualSession ritual = plugin.getRitualManager().getActiveRitual();
        if (ritual == null || !ritual.isActive()) return;

        Location headLoc = ritual.getHeadLocation();
        // Cancels water or lava flowing into the head's block position.
        if (isSameBlock(event.getToBlock().getLocation(), headLoc)) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onBlockBurn(BlockBurnEvent event) {
        if (!plugin.getRitualManager().hasActiveRitual()) return;
        RitualSession ritual = plugin.getRitualManager().getActiveRitual();
        if (ritual == null || !ritual.isActive()) return;

        Location headLoc = ritual.getHeadLocation();
        // Cancels fire burning away the head block.
        if (isSameBlock(event.getBlock().getLocation(), headLoc)) {
            event.setCancelled(true);
        }
    }

    // Helper to create a fully configured player head item
    private ItemStack createTargetPlayerHead(UUID targetUUID, String targetName) {
        // Builds a single player-head item whose skin comes from the target's offline player
        // record. The name and lore are added only when item meta is available; otherwise a plain
        // head is returned.
        ItemStack head = new ItemStack(Material.PLAYER_HEAD, 1);
        SkullMeta meta = (SkullMeta) head.getItemMeta();
        if (meta != null) {
            meta.setOwningPlayer(Bukkit.getOfflinePlayer(targetUUID));
            meta.setDisplayName(ChatColor.RED + "☠ " + targetName + "'s Head ☠");
            meta.setLore(Arrays.asList(
                    "",
                    ChatColor.GRAY + "Head of an eliminated player",
                    ChatColor.GRAY + "Obtained from a failed ritual",
                    "",
                    ChatColor.DARK_RED + "☠ " + ChatColor.RED + targetName + ChatColor.DARK_RED + " ☠"
            ));
            head.setItemMeta(meta);
        }
        return head;
    }

    // Spawning Effects

    private void spawnPlacementEffects(Location headLoc) {
        if (headLoc == null || headLoc.getWorld() == null) return;
        World world = headLoc.getWorld();
        // One block above the head's centre, so the effects rise from the top of the block.
        Location effectLoc = headLoc.clone().add(0.5, 1.0, 0.5);

        // Lightning strikes the head three times
        world.strikeLightningEffect(effectLoc);
        // The lightning effects land at 0, 5 and 10 ticks, each at a slightly different offset
        // around the head.
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            if (world != null) world.strikeLightningEffect(effectLoc.clone().add(1, 0, 0));
        }, 5L);
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            if (world != null) world.strikeLightningEffect(effectLoc.clone().add(-1, 0, 1));
        }, 10L);

        // Spawn particle sizzling burst
        world.spawnParticle(Particle.SOUL_FIRE_FLAME, effectLoc, 80, 0.5, 1.0, 0.5, 0.05);
        world.spawnParticle(Particle.DRAGON_BREATH, effectLoc, 60, 0.8, 0.8, 0.8, 0.02);
        world.spawnParticle(Particle.ENCHANTMENT_TABLE, effectLoc, 100, 1.0, 1.0, 1.0, 0.5);
        world.spawnParticle(Particle.END_ROD, effectLoc, 40, 0.5, 1.5, 0.5, 0.03);
        world.spawnParticle(Particle.PORTAL, effectLoc, 100, 0.5, 1.0, 0.5, 0.5);
        world.spawnParticle(Particle.TOTEM, effectLoc, 50, 0.3, 1.0, 0.3, 0.1);

        // Play ritual sounds to everyone
        for (Player p : Bukkit.getOnlinePlayers()) {
            // Each sound plays at the listener's own location, so every online player hears it
            // regardless of distance from the ritual.
            p.playSound(p.getLocation(), Sound.ENTITY_ENDER_DRAGON_GROWL, 1.0f, 0.5f);
            p.playSound(p.getLocation(), Sound.BLOCK_END_PORTAL_SPAWN, 0.8f, 0.5f);
            p.playSound(p.getLocation(), Sound.ENTITY_WITHER_SPAWN, 0.5f, 0.8f);
        }
        // These two sounds play at the head itself, so they are heard only near it.
        world.playSound(effectLoc, Sound.BLOCK_BEACON_ACTIVATE, 2.0f, 0.5f);
        world.playSound(effectLoc, Sound.BLOCK_RESPAWN_ANCHOR_SET_SPAWN, 2.0f, 0.5f);

        // Repeating effects while ritual is active
        new BukkitRunnable() {
            // ticks counts server ticks since the timer began. The timer first runs 5 ticks after
            // scheduling and then every 2 ticks, which is why ticks grows by 2 per run.
            int ticks = 0;
            double angle = 0;

            @Override
            public void run() {
                // 200 ticks is 100 runs, about 10 seconds at 20 ticks per second. The task also
                // stops earlier once no ritual is active.
                if (ticks >= 200) { // run for 10 seconds max
                    this.cancel();
                    return;
                }

                if (!plugin.getRitualManager().hasActiveRitual()) {
                    this.cancel();
                    return;
                }

                Location center = headLoc.clone().add(0.5, 0.5, 0.5);
                double radius = 1.5;
                // angle advances by PI/8 per run, so each spiral circles the head once every 16
                // runs, or 32 ticks.
                double x = Math.cos(angle) * radius;
                double z = Math.sin(angle) * radius;

                // Double spiral particles
                double y = (ticks % 40) / 20.0;
                // ticks is always even, so y steps 0.0, 0.1, …, 1.9 and then drops back to 0 every
                // 40 ticks, giving the spiral its rising loop.
                Location spiral = center.clone().add(x, y, z);
                world.spawnParticle(Particle.SOUL_FIRE_FLAME, spiral, 2, 0.0, 0.0, 0.0, 0.0);
                world.spawnParticle(Particle.END_ROD, spiral, 1, 0.0, 0.0, 0.0, 0.0);

                // Opposite spiral
                double x2 = Math.cos(angle + Math.PI) * radius;
                double z2 = Math.sin(angle + Math.PI) * radius;
                // Adding PI puts this second spiral point directly opposite the first on the same
                // circle.
                Location spiral2 = center.clone().add(x2, y, z2);
                world.spawnParticle(Particle.DRAGON_BREATH, spiral2, 2, 0.0, 0.0, 0.0, 0.0);

                // Ambient portal particles
                if (ticks % 5 == 0) {
                    // Since ticks is always even, ticks % 5 == 0 holds only on multiples of 10,
                    // which is every fifth run.
                    world.spawnParticle(Particle.PORTAL, center.clone().add(0, 0.5, 0), 10, 0.3, 0.5, 0.3, 0.2);
                }

                // Periodic low hanging smoke
                if (ticks % 20 == 0) {
                    // Runs every 10 runs (20 ticks), placing single smoke puffs at PI/8 steps
                    // around a ring of radius 2 just above the block.
                    for (double sector = 0; sector < Math.PI * 2; sector += Math.PI / 8) {
                        double smokeRadius = 2.0;
                        double rx = Math.cos(sector) * smokeRadius;
                        double rz = Math.sin(sector) * smokeRadius;
                        world.spawnParticle(Particle.SMOKE_NORMAL, center.clone().add(rx, 0.1, rz), 1, 0, 0.1, 0, 0.01);
                    }
                }

                if (ticks % 40 == 0) {
                    // Every 40 ticks, or every 20 runs, a beacon hum is played at the head.
                    world.playSound(center, Sound.BLOCK_BEACON_AMBIENT, 1.0f, 0.5f);
                }

                angle += Math.PI / 8;
                ticks += 2;
            }
        }.runTaskTimer(plugin, 5L, 2L);
    }

    /**
     * All effects fire at once, with no scheduled follow-up tasks, so nothing here depends on the
     * session still existing afterwards.
     */
    private void spawnFailEffects(Location headLoc) {
        if (headLoc == null || headLoc.getWorld() == null) return;
        World world = headLoc.getWorld();
        Location effectLoc = headLoc.clone().add(0.5, 1.0, 0.5);

        // Smoke plume and lava bursts
        world.spawnParticle(Particle.SMOKE_LARGE, effectLoc, 80, 1.0, 2.0, 1.0, 0.1);
        world.spawnParticle(Particle.LAVA, effectLoc, 30, 0.5, 0.5, 0.5, 0.0);
        world.spawnParticle(Particle.FLAME, effectLoc, 50, 0.5, 1.0, 0.5, 0.05);
        world.spawnParticle(Particle.EXPLOSION_LARGE, effectLoc, 8, 1.0, 1.0, 1.0, 0.0);

        // Lightning and failure sounds for everyone
        world.strikeLightningEffect(effectLoc);
        // The failure sounds use the same pattern as placement: each one plays at every online
        // player's own position.
        for (Player p : Bukkit.getOnlinePlayers()) {
            p.playSound(p.getLocation(), Sound.ENTITY_WITHER_DEATH, 0.5f, 0.5f);
            p.playSound(p.getLocation(), Sound.BLOCK_GLASS_BREAK, 1.0f, 0.5f);
            p.playSound(p.getLocation(), Sound.ENTITY_GENERIC_EXPLODE, 0.8f, 0.5f);
        }
    }

    /**
     * Worlds are compared by name, and positions by floored block coordinates, so x = 10.7 and x =
     * 10.2 both give block 10 and match. A null location or a null world on either side gives
     * false.
     */
    private boolean isSameBlock(Location first, Location second) {
        if (first == null || second == null) return false;
        if (first.getWorld() == null || second.getWorld() == null) return false;
        if (!first.getWorld().getName().equals(second.getWorld().getName())) return false;
        return first.getBlockX() == second.getBlockX()
                && first.getBlockY() == second.getBlockY()
                && first.getBlockZ() == second.getBlockZ();
    }
}
