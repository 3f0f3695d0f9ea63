/*
 * On each join, adds every recipe RecipeManager reports as registered to the joining player's
 * recipe book. This lets the recipes appear without first being unlocked.
 */
package com.solrovo.memorysmp.listeners;

import com.solrovo.memorysmp.MemorySMPPlugin;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Unlocks the plugin's recipes in the recipe book of every player who joins.
 */
public class RecipeDiscoverListener implements Listener {

    private final MemorySMPPlugin plugin;

    public RecipeDiscoverListener(MemorySMPPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerJoin(PlayerJoinEvent event) {
        // Recipes the player already knows are skipped by discoverRecipes.
        event.getPlayer().discoverRecipes(plugin.getRecipeManager().getRegisteredRecipes());
    }
}
