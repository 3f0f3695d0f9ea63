/*
 * Vetoes actions by non-admin players whose allowance the plugin's restriction manager denies, and
 * tells them why with a configured message that has their current memory value filled in. Potion
 * use is blocked in layers: drinking, throwing, splash intensity, lingering-cloud targets, any
 * effect being added, and right-clicking potion items. Most of these layers consult the shared
 * static set of positive effect types, so negative effects pass. Enchanting, anvils, ender chests,
 * villager trading, brewing, nether portals, totems and chat each map to their own restriction
 * check. Every handler runs at HIGH priority with ignoreCancelled, so events that are already
 * cancelled are skipped.
 */
package com.solrovo.memorysmp.listeners;

import com.solrovo.memorysmp.MemorySMPPlugin;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.AreaEffectCloudApplyEvent;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.event.entity.EntityResurrectEvent;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.potion.PotionType;

/**
 * Keeps no per-player state; each handler asks the restriction and memory managers at event time,
 * so nothing here is cached between events.
 */
public class RestrictionListener implements Listener {

    /**
     * Source of the restriction, memory and config managers, which are looked up again on every
     * event rather than stored.
     */
    private final MemorySMPPlugin plugin;

    // Positive potion effects
    private static final Set<PotionEffectType> POSITIVE_EFFECTS = new HashSet<>(Arrays.asList(
            PotionEffectType.SPEED,
            PotionEffectType.INCREASE_DAMAGE,
            PotionEffectType.HEAL,
            PotionEffectType.JUMP,
            PotionEffectType.REGENERATION,
            PotionEffectType.DAMAGE_RESISTANCE,
            PotionEffectType.FIRE_RESISTANCE,
            PotionEffectType.WATER_BREATHING,
            PotionEffectType.INVISIBILITY,
            PotionEffectType.NIGHT_VISION,
            PotionEffectType.ABSORPTION,
            PotionEffectType.SATURATION,
            PotionEffectType.SLOW_FALLING,
            PotionEffectType.CONDUIT_POWER,
            PotionEffectType.DOLPHINS_GRACE,
            PotionEffectType.HERO_OF_THE_VILLAGE,
            PotionEffectType.LUCK
    ));

    /**
     * Item types whose right-click is inspected by onPlayerInteractPotion; a held item outside
     * this set is never checked there. Tipped arrows are included because they carry PotionMeta
     * like bottled potions.
     */
    private static final Set<Material> POTION_MATERIALS = new HashSet<>(Arrays.asList(
            Material.POTION,
            Material.SPLASH_POTION,
            Material.LINGERING_POTION,
            Material.TIPPED_ARROW
    ));

    /**
     * Only stores the plugin; the listener does nothing until it is registered with the server's
     * plugin manager.
     */
    public RestrictionListener(MemorySMPPlugin plugin) {
        this.plugin = plugin;
    }

    // ================================
    // 1. POTION DRINKING
    // ================================
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onPotionDrink(PlayerItemConsumeEvent event) {
        Player player = event.getPlayer();
        // Holders of memorysmp.admin skip every check in this handler, including the golden apple
        // and stew blocks.
        if (player.hasPermission("memorysmp.admin")) return;

        ItemStack item = event.getItem();
        // The material picks one of three branches; any other food or drink falls through all of
        // them and is allowed.
        Material type = item.getType();

        // Regular potions
        if (type == Material.POTION) {
            // Both conditions must hold, so a restricted player may still drink a potion whose
            // base effect and custom effects are all outside POSITIVE_EFFECTS, or one whose base
            // type has no effect type.
            if (!plugin.getRestrictionManager().canUsePotions(player.getUniqueId()) && isPositivePotion(item)) {
                event.setCancelled(true);
                sendPotionRestriction(player);
            }
            // Stops potions here so they never reach the apple and stew checks below.
            return;
        }

        // Golden apples
        if (type == Material.GOLDEN_APPLE || type == Material.ENCHANTED_GOLDEN_APPLE) {
            // Unlike potions, golden apples are blocked whenever potions are denied, without
            // looking at which effects they would give.
            if (!plugin.getRestrictionManager().canUsePotions(player.getUniqueId())) {
                event.setCancelled(true);
                sendPotionRestriction(player);
                return;
            }
        }

        // Suspicious stew - gives status effects
        if (type == Material.SUSPICIOUS_STEW) {
            // Stew is also blocked outright, since its effects are not inspected at all.
            if (!plugin.getRestrictionManager().canUsePotions(player.getUniqueId())) {
                event.setCancelled(true);
                sendPotionRestriction(player);
            }
        }
    }

    // ================================
    // 2. THROWING POSITIVE POTIONS
    // ================================
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onPotionThrow(ProjectileLaunchEvent event) {
        // Snowballs, arrows and other projectiles leave here untouched; only thrown splash or
        // lingering potions go on.
        if (!(event.getEntity() instanceof ThrownPotion)) return;

        ThrownPotion potion = (ThrownPotion) event.getEntity();
        // A shooter that is a dispenser or a mob returns here, so those throws are never
        // restricted.
        if (!(potion.getShooter() instanceof Player)) return;

        Player player = (Player) potion.getShooter();
        if (player.hasPermission("memorysmp.admin")) return;

        if (!plugin.getRestrictionManager().canUsePotions(player.getUniqueId())) {
            // The thrown entity's effect list is checked, so a restricted player can still throw a
            // potion that holds only negative effects.
            if (hasPositiveEffects(potion.getEffects())) {
                event.setCancelled(true);
                sendPotionRestriction(player);
            }
        }
    }

    // ================================
    // 3. SPLASH POTION EFFECTS
    // ================================
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onSplashPotion(PotionSplashEvent event) {
        // First decides, once per splash, whether any effect is positive; if none is, every hit
        // entity keeps its full effect.
        boolean hasPositive = false;
        for (PotionEffect effect : event.getPotion().getEffects()) {
            if (POSITIVE_EFFECTS.contains(effect.getType())) {
                hasPositive = true;
                break;
            }
        }

        if (!hasPositive) return;

        // A thrower's restriction plays no part here; each hit player is judged on their own
        // allowance.
        for (LivingEntity entity : event.getAffectedEntities()) {
            if (!(entity instanceof Player player)) continue;
            if (player.hasPermission("memorysmp.admin")) continue;

            if (!plugin.getRestrictionManager().canUsePotions(player.getUniqueId())) {
                // Zero intensity cancels the splash for this player only; other hit entities keep
                // their intensity. The restriction message is sent each time such a splash lands
                // on them.
                event.setIntensity(player, 0);
                sendPotionRestriction(player);
            }
        }
    }

    // ================================
    // 4. LINGERING POTION CLOUDS
    // ================================
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onAreaEffectCloud(AreaEffectCloudApplyEvent event) {
        boolean isPositive = false;

        // The base type may have no effect type, giving null; the custom effect list is then the
        // only way the cloud can count as positive.
        PotionEffectType baseEffect = event.getEntity().getBasePotionData().getType().getEffectType();
        if (baseEffect != null && POSITIVE_EFFECTS.contains(baseEffect)) {
            isPositive = true;
        }

        if (!isPositive) {
            for (PotionEffect effect : event.getEntity().getCustomEffects()) {
                if (POSITIVE_EFFECTS.contains(effect.getType())) {
                    isPositive = true;
                    break;
                }
            }
        }

        if (!isPositive) return;

        // Removing a player from the affected list means this application skips them; the message
        // is sent each time the event fires while they stand in the cloud.
        event.getAffectedEntities().removeIf(entity -> {
            if (!(entity instanceof Player player)) return false;
            if (player.hasPermission("memorysmp.admin")) return false;

            if (!plugin.getRestrictionManager().canUsePotions(player.getUniqueId())) {
                sendPotionRestriction(player);
                return true;
            }
            return false;
        });
    }

    // ================================
    // 5. EFFECT APPLICATION (CATCH-ALL)
    // ================================
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onEffectApply(EntityPotionEffectEvent event) {
        if (!(event.getEntity() instanceof Player)) return;

        Player player = (Player) event.getEntity();
        if (player.hasPermission("memorysmp.admin")) return;

        // REMOVED and CLEARED actions pass through, so a restricted player can still lose effects.
        if (event.getAction() == EntityPotionEffectEvent.Action.ADDED ||
                event.getAction() == EntityPotionEffectEvent.Action.CHANGED) {

            if (!plugin.getRestrictionManager().canUsePotions(player.getUniqueId())) {
                PotionEffect newEffect = event.getNewEffect();

                // Negative effects and a null new effect fall through, so only positive types are
                // vetoed.
                if (newEffect != null && POSITIVE_EFFECTS.contains(newEffect.getType())) {
                    // Leave milk, expiration and death causes alone
                    if (event.getCause() == EntityPotionEffectEvent.Cause.MILK ||
                            event.getCause() == EntityPotionEffectEvent.Cause.EXPIRATION ||
                            event.getCause() == EntityPotionEffectEvent.Cause.DEATH) {
                        // Any other cause of a positive effect is vetoed; for example, a beacon
                        // applying SPEED arrives here as ADDED with a beacon cause and is
                        // cancelled.
                        return;
                    }

                    // Cancelled without a message, unlike the other potion paths, which send the
                    // restriction message themselves.
                    event.setCancelled(true);
                }
            }
        }
    }

    // ================================
    // 6. PLAYER RIGHT-CLICKING WITH POTIONS
    // ================================
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onPlayerInteractPotion(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        if (player.hasPermission("memorysmp.admin")) return;

        // Left clicks and physical actions such as pressure plates are ignored.
        if (event.getAction() != Action.RIGHT_CLICK_AIR &&
                event.getAction() != Action.RIGHT_CLICK_BLOCK) return;

        ItemStack item = event.getItem();
        // An empty hand gives a null item, which is skipped here.
        if (item == null) return;

        if (!plugin.getRestrictionManager().canUsePotions(player.getUniqueId())) {
            // The material filter runs before isPositivePotion, which then looks at the item's
            // base and custom effects.
            if (POTION_MATERIALS.contains(item.getType())) {
                // Potions with only negative effects stay usable, the same rule the drink and
                // throw handlers keep.
                if (isPositivePotion(item)) {
                    event.setCancelled(true);
                    sendPotionRestriction(player);
                }
            }
        }
    }

    // ================================
    // 7. RESTRICT ENCHANTING TABLE
    // ================================
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onEnchant(org.bukkit.event.enchantment.EnchantItemEvent event) {
        // The enchanter is always a player, so no type check is needed before reading permissions.
        Player player = event.getEnchanter();
        if (player.hasPermission("memorysmp.admin")) return;

        if (!plugin.getRestrictionManager().canEnchant(player.getUniqueId())) {
            event.setCancelled(true);

            var cfg = plugin.getConfigManager();
            int memory = plugin.getMemoryManager().getMemory(player.getUniqueId());
            // The %memory% placeholder in the configured text is replaced with the player's
            // current memory value, as in every restriction message.
            player.sendMessage(cfg.getPrefix() + cfg.getMessage("restrict-enchanting").replace("%memory%", String.valueOf(memory)));
        }
    }

    // ================================
    // 8. RESTRICT ENCHANTING/ANVIL/ENDER CHEST/TRADING/BREWING VIA INVENTORY
    // ================================
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onInventoryOpen(InventoryOpenEvent event) {
        if (!(event.getPlayer() instanceof Player)) return;

        Player player = (Player) event.getPlayer();
        if (player.hasPermission("memorysmp.admin")) return;

        // The inventory type decides which of the five checks applies; any other type is opened
        // without a check.
        InventoryType type = event.getInventory().getType();
        var cfg = plugin.getConfigManager();
        // Memory is read up front for whichever message is sent, even when no block applies.
        int memory = plugin.getMemoryManager().getMemory(player.getUniqueId());

        // Enchanting table
        if (type == InventoryType.ENCHANTING) {
            if (!plugin.getRestrictionManager().canEnchant(player.getUniqueId())) {
                event.setCancelled(true);
                player.sendMessage(cfg.getPrefix() + cfg.getMessage("restrict-enchanting").replace("%memory%", String.valueOf(memory)));
                // The types are mutually exclusive, so these returns only skip the remaining
                // comparisons.
                return;
            }
        }

        // Anvil
        if (type == InventoryType.ANVIL) {
            if (!plugin.getRestrictionManager().canUseAnvil(player.getUniqueId())) {
                event.setCancelled(true);
                player.sendMessage(cfg.getPrefix() + cfg.getMessage("restrict-anvil").replace("%memory%", String.valueOf(memory)));
                return;
            }
        }

        // Ender Chest
        if (type == InventoryType.ENDER_CHEST) {
            if (!plugin.getRestrictionManager().canUseEnderChest(player.getUniqueId())) {
                event.setCancelled(true);
                player.sendMessage(cfg.getPrefix() + cfg.getMessage("restrict-enderchest").replace("%memory%", String.valueOf(memory)));
                return;
            }
        }

        // Villager Trading
        if (type == InventoryType.MERCHANT) {
            if (!plugin.getRestrictionManager().canTradeWithVillagers(player.getUniqueId())) {
                event.setCancelled(true);
                player.sendMessage(cfg.getPrefix() + cfg.getMessage("restrict-villager").replace("%memory%", String.valueOf(memory)));
                return;
            }
        }

        // Brewing
        if (type == InventoryType.BREWING) {
            if (!plugin.getRestrictionManager().canBrew(player.getUniqueId())) {
                event.setCancelled(true);
                player.sendMessage(cfg.getPrefix() + cfg.getMessage("restrict-brewing").replace("%memory%", String.valueOf(memory)));
                return;
            }
        }
    }

    // ================================
    // 9. ENDER CHEST BLOCK OPEN
    // ================================
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onEnderChestInteract(PlayerInteractEvent event) {
        // Clicks in the air have no clicked block and return here; this handler runs separately
        // from onPlayerInteractPotion for the same event.
        if (event.getClickedBlock() == null) return;
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) return;

        Player player = event.getPlayer();
        if (player.hasPermission("memorysmp.admin")) return;

        // Stops the block interaction itself; onInventoryOpen also checks ender chest inventories
        // as a second gate.
        if (event.getClickedBlock().getType() == Material.ENDER_CHEST) {
            if (!plugin.getRestrictionManager().canUseEnderChest(player.getUniqueId())) {
                event.setCancelled(true);

                var cfg = plugin.getConfigManager();
                int memory = plugin.getMemoryManager().getMemory(player.getUniqueId());
                player.sendMessage(cfg.getPrefix() + cfg.getMessage("restrict-enderchest").replace("%memory%", String.valueOf(memory)));
            }
        }
    }

    // ================================
    // 10. VILLAGER TRADING
    // ================================
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onVillagerInteract(PlayerInteractEntityEvent event) {
        // Only Villager entities are checked here; other merchants are caught by the MERCHANT
        // check in onInventoryOpen.
        if (!(event.getRightClicked() instanceof Villager)) return;

        Player player = event.getPlayer();
        if (player.hasPermission("memorysmp.admin")) return;

        if (!plugin.getRestrictionManager().canTradeWithVillagers(player.getUniqueId())) {
            event.setCancelled(true);

            var cfg = plugin.getConfigManager();
            int memory = plugin.getMemoryManager().getMemory(player.getUniqueId());
            player.sendMessage(cfg.getPrefix() + cfg.getMessage("restrict-villager").replace("%memory%", String.valueOf(memory)));
        }
    }

    // ================================
    // 11. NETHER PORTAL ACCESS
    // ================================
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onPortal(PlayerPortalEvent event) {
        Player player = event.getPlayer();
        if (player.hasPermission("memorysmp.admin")) return;

        // End portals and other teleport causes are not restricted, so only nether portal travel
        // needs canAccessNether.
        if (event.getCause() == PlayerTeleportEvent.TeleportCause.NETHER_PORTAL) {
            if (!plugin.getRestrictionManager().canAccessNether(player.getUniqueId())) {
                event.setCancelled(true);

                var cfg = plugin.getConfigManager();
                int memory = plugin.getMemoryManager().getMemory(player.getUniqueId());
                player.sendMessage(cfg.getPrefix() + cfg.getMessage("restrict-nether").replace("%memory%", String.valueOf(memory)));
            }
        }
    }

    // ================================
    // 12. TOTEM DISABLE
    // ================================
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onTotemUse(EntityResurrectEvent event) {
        if (!(event.getEntity() instanceof Player)) return;

        Player player = (Player) event.getEntity();
        if (player.hasPermission("memorysmp.admin")) return;

        // Cancelling the resurrect means the totem does not save the player, so the death goes
        // ahead.
        if (!plugin.getRestrictionManager().canUseTotem(player.getUniqueId())) {
            event.setCancelled(true);

            var cfg = plugin.getConfigManager();
            int memory = plugin.getMemoryManager().getMemory(player.getUniqueId());
            player.sendMessage(cfg.getPrefix() + cfg.getMessage("restrict-totem").replace("%memory%", String.valueOf(memory)));
        }
    }

    // ================================
    // 13. CHAT DISABLE
    // ================================
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onChat(io.papermc.paper.event.player.AsyncChatEvent event) {
        // Paper's AsyncChatEvent may fire off the main server thread, so the permission and
        // manager calls here may run on that thread too.
        Player player = event.getPlayer();
        if (player.hasPermission("memorysmp.admin")) return;

        if (!plugin.getRestrictionManager().canChat(player.getUniqueId())) {
            // The cancelled message is not broadcast; only the sender gets the restriction notice.
            event.setCancelled(true);

            var cfg = plugin.getConfigManager();
            int memory = plugin.getMemoryManager().getMemory(player.getUniqueId());
            player.sendMessage(cfg.getPrefix() + cfg.getMessage("restrict-chat").replace("%memory%", String.valueOf(memory)));
        }
    }

    // ================================
    // HELPERS
    // ================================

    private boolean isPositivePotion(ItemStack item) {
        // Items without PotionMeta, such as apples or stews, always count as not positive.
        if (item == null) return false;
        if (!item.hasItemMeta()) return false;
        if (!(item.getItemMeta() instanceof PotionMeta)) return false;

        PotionMeta meta = (PotionMeta) item.getItemMeta();
        // The base potion type gives at most one effect type; for example, a tipped arrow whose
        // base type maps to SPEED returns true at once.
        PotionType baseType = meta.getBasePotionData().getType();

        PotionEffectType baseEffect = baseType.getEffectType();
        if (baseEffect != null && POSITIVE_EFFECTS.contains(baseEffect)) {
            return true;
        }

        // Custom effects are checked only when the base type is not positive, and the first
        // positive one decides.
        for (PotionEffect effect : meta.getCustomEffects()) {
            if (POSITIVE_EFFECTS.contains(effect.getType())) {
                return true;
            }
        }

        return false;
    }

    /**
     * An empty collection gives false, so a potion with no effects is never blocked by the throw
     * check.
     */
    private boolean hasPositiveEffects(java.util.Collection<PotionEffect> effects) {
        for (PotionEffect effect : effects) {
            if (POSITIVE_EFFECTS.contains(effect.getType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shared by every potion path that reports its veto, so all of them send the same
     * restrict-potion text with memory filled in.
     */
    private void sendPotionRestriction(Player player) {
        var cfg = plugin.getConfigManager();
        int memory = plugin.getMemoryManager().getMemory(player.getUniqueId());
        player.sendMessage(cfg.getPrefix() + cfg.getMessage("restrict-potion").replace("%memory%", String.valueOf(memory)));
    }
}
