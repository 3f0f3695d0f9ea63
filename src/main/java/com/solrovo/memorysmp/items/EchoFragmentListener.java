package com.solrovo.memorysmp.items;

import com.solrovo.memorysmp.MemorySMPPlugin;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Keeps Echo Fragments out of every recipe except the Forgotten Relic, so they cannot be spent as
 * plain echo shards.
 */
public class EchoFragmentListener implements Listener {

    private final MemorySMPPlugin plugin;

    public EchoFragmentListener(MemorySMPPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * HIGHEST runs after RecipeManager's HIGH handler, so the result checked here is the final
     * one. A null result counts as not a relic.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPrepareCraft(PrepareItemCraftEvent event) {
        CustomItemManager items = plugin.getCustomItemManager();

        boolean hasFragment = false;
        for (ItemStack ingredient : event.getInventory().getMatrix()) {
            if (items.isEchoFragment(ingredient)) {
                hasFragment = true;
                break;
            }
        }
        if (!hasFragment) return;

        if (!items.isForgottenRelic(event.getInventory().getResult())) {
            event.getInventory().setResult(null);
        }
    }
}
