/*
 * Reacts to right-clicks with a held item. A Memory Crystal is spent for memory. A Forgotten Relic
 * opens a revive menu for the player it is bound to, or sends a refusal message if it is unbound.
 * Item identification and relic binding come from CustomItemManager, the gain from ConfigManager,
 * and memory changes go through MemoryManager.
 */
package com.solrovo.memorysmp.listeners;

import com.solrovo.memorysmp.MemorySMPPlugin;
import com.solrovo.memorysmp.items.CustomItemManager;

import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Handles right-clicking a Memory Crystal or a Forgotten Relic.
 */
public class ItemUseListener implements Listener {

    private final MemorySMPPlugin plugin;

    public ItemUseListener(MemorySMPPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Not ignoreCancelled: a right click in the air arrives already cancelled.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onItemUse(PlayerInteractEvent event) {
        // Left clicks and physical actions fall through untouched.
        if (event.getAction() != Action.RIGHT_CLICK_AIR &&
                event.getAction() != Action.RIGHT_CLICK_BLOCK) return;

        ItemStack item = event.getItem();
        // An empty hand gives a null item.
        if (item == null) return;

        Player player = event.getPlayer();
        CustomItemManager items = plugin.getCustomItemManager();

        // The crystal is checked first and returns, so an item is handled by at most one branch.
        if (items.isMemoryCrystal(item)) {
            // Cancelling stops the item's vanilla right-click use.
            event.setCancelled(true);

            // The event's item is the stack in the hand, so this takes one crystal from it.
            item.setAmount(item.getAmount() - 1);

            int gain = plugin.getConfigManager().getMemoryCrystalGain();
            plugin.getMemoryManager().addMemory(player.getUniqueId(), gain);
            // Passes the configured gain, not the change after any cap; at 85 memory with max 100
            // the message still gets +25.
            plugin.getMemoryManager().sendMemoryMessage(player, gain);
            return;
        }

        if (items.isForgottenRelic(item)) {
            event.setCancelled(true);

            // Null when the relic carries no bound UUID.
            UUID boundUUID = items.getRelicBoundUUID(item);
            if (boundUUID != null) {
                plugin.getRelicGUI().openBoundRelicGUI(player, boundUUID, items.getRelicBoundName(item));
            } else {
                player.sendMessage(plugin.getConfigManager().getPrefix() +
                        ChatColor.RED + "This relic must be crafted with an eliminated player's head.");
            }
        }
    }
}
