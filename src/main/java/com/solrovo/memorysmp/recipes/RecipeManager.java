/*
 * Builds the plugin's shaped crafting recipes from the config and rewrites the output of Forgotten
 * Relic crafts based on the player head in the grid. Recipe registration adds each recipe to the
 * server and records its key, so reloadRecipes can remove exactly those recipes before building
 * them again. The constructor subscribes the instance to Bukkit events. Both craft handlers find
 * the first player head in the matrix and resolve its owner, either from OutManager's bound-head
 * data or from the skull's owning player. They swap in a bound relic only while that owner is OUT.
 */
package com.solrovo.memorysmp.recipes;

import com.solrovo.memorysmp.MemorySMPPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.SkullMeta;

public class RecipeManager implements Listener {

    private final MemorySMPPlugin plugin;
    /**
     * Holds keys only for recipes that reached Bukkit.addRecipe; a disabled recipe or one that
     * returned early for a missing section or a bad shape is never recorded.
     */
    private final List<NamespacedKey> registeredRecipes;

    public RecipeManager(MemorySMPPlugin plugin) {
        this.plugin = plugin;
        this.registeredRecipes = new ArrayList<>();
        // Event handlers go live here, but no recipe exists until registerAllRecipes or
        // reloadRecipes is called.
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    public void registerAllRecipes() {
        registerForgottenRelicRecipe();
        registerEchoFragmentRecipe();
    }

    /**
     * Removes only keys this manager recorded and then rereads the config, so edited shapes or
     * ingredients take effect; removing first frees the same keys for the fresh recipes.
     */
    public void reloadRecipes() {
        for (NamespacedKey key : registeredRecipes) {
            Bukkit.removeRecipe(key);
        }
        registeredRecipes.clear();
        registerAllRecipes();
    }

    private void registerForgottenRelicRecipe() {
        // A missing enabled flag counts as true, so only an explicit false skips the recipe.
        if (!plugin.getConfig().getBoolean("recipes.forgotten-relic.enabled", true)) {
            return;
        }

        NamespacedKey key = new NamespacedKey(plugin, "forgotten_relic");
        ItemStack result = plugin.getCustomItemManager().createForgottenRelic();
        ShapedRecipe recipe = new ShapedRecipe(key, result);

        ConfigurationSection section = plugin.getConfig().getConfigurationSection("recipes.forgotten-relic");
        // The recipe object already exists here, but returning skips addRecipe, so nothing is
        // registered or recorded.
        if (section == null) return;

        List<String> shape = section.getStringList("shape");
        // Exactly three rows are required; for example, a two-row list logs this warning and
        // registers nothing.
        if (shape.size() != 3) {
            plugin.getLogger().warning("Forgotten Relic recipe shape must have 3 rows!");
            return;
        }

        recipe.shape(shape.get(0), shape.get(1), shape.get(2));

        ConfigurationSection ingredients = section.getConfigurationSection("ingredients");
        if (ingredients == null) return;

        for (String charKey : ingredients.getKeys(false)) {
            // Only the first character of each ingredient key is used, so a key "AB" binds the
            // shape letter 'A'.
            char c = charKey.charAt(0);
            String value = ingredients.getString(charKey);

            if (value == null) continue;

            // The value is lowercased before matching, so "Memory-Crystal" hits the first case;
            // custom items use ExactChoice so only matching copies of those items fit.
            switch (value.toLowerCase()) {
                case "memory-crystal":
                    recipe.setIngredient(c, new RecipeChoice.ExactChoice(
                            plugin.getCustomItemManager().createMemoryCrystal()));
                    break;
                case "echo-fragment":
                    recipe.setIngredient(c, new RecipeChoice.ExactChoice(
                            plugin.getCustomItemManager().createEchoFragment()));
                    break;
                case "player_head":
                    // Any player head fits this slot by material alone; the craft handlers below
                    // decide later whose head it was.
                    recipe.setIngredient(c, Material.PLAYER_HEAD);
                    break;
                default:
                    try {
                        // Plain names are uppercased to the enum constant, e.g. "diamond" becomes
                        // DIAMOND; an unknown name is only logged, and the recipe is still
                        // registered without that ingredient.
                        Material mat = Material.valueOf(value.toUpperCase());
                        recipe.setIngredient(c, mat);
                    } catch (IllegalArgumentException e) {
                        plugin.getLogger().warning("Unknown material in recipe: " + value);
                    }
                    break;
            }
        }

        Bukkit.addRecipe(recipe);
        registeredRecipes.add(key);
        plugin.getLogger().info("Registered recipe: Forgotten Relic");
    }

    /**
     * Follows the same steps as the relic recipe but accepts only plain materials, and a shape
     * without three rows returns without any warning.
     */
    private void registerEchoFragmentRecipe() {
        if (!plugin.getConfig().getBoolean("recipes.echo-fragment.enabled", true)) {
            return;
        }

        NamespacedKey key = new NamespacedKey(plugin, "echo_fragment");
        ItemStack result = plugin.getCustomItemManager().createEchoFragment();
        ShapedRecipe recipe = new ShapedRecipe(key, result);

        ConfigurationSection section = plugin.getConfig().getConfigurationSection("recipes.echo-fragment");
        if (section == null) return;

        List<String> shape = section.getStringList("shape");
        if (shape.size() != 3) return;

        recipe.shape(shape.get(0), shape.get(1), shape.get(2));

        ConfigurationSection ingredients = section.getConfigurationSection("ingredients");
        if (ingredients == null) return;

        for (String charKey : ingredients.getKeys(false)) {
            char c = charKey.charAt(0);
            String value = ingredients.getString(charKey);

            if (value == null) continue;

            try {
                Material mat = Material.valueOf(value.toUpperCase());
                recipe.setIngredient(c, mat);
            } catch (IllegalArgumentException e) {
                plugin.getLogger().warning("Unknown material in echo fragment recipe: " + value);
            }
        }

        Bukkit.addRecipe(recipe);
        registeredRecipes.add(key);
        plugin.getLogger().info("Registered recipe: Echo Fragment");
    }

    /**
     * Runs when the grid changes and only acts when the matched result is a Forgotten Relic. It
     * takes the first player head in the matrix and stops there even if no owner resolves. A bound
     * head supplies its stored UUID and name. Otherwise, a skull with an owning player supplies
     * that player, with the name defaulting to "Unknown" so the later check still passes. If no
     * owner resolves, the recipe's own result stays.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onPrepareCraft(PrepareItemCraftEvent event) {
        ItemStack result = event.getInventory().getResult();
        if (result == null) return;

        if (!plugin.getCustomItemManager().isForgottenRelic(result)) return;

        CraftingInventory inv = event.getInventory();
        UUID boundUUID = null;
        String boundName = null;

        for (ItemStack ingredient : inv.getMatrix()) {
            if (ingredient == null) continue;

            if (ingredient.getType() == Material.PLAYER_HEAD) {
                if (plugin.getOutManager().isBoundPlayerHead(ingredient)) {
                    boundUUID = plugin.getOutManager().getBoundHeadUUID(ingredient);
                    boundName = plugin.getOutManager().getBoundHeadName(ingredient);
                } else if (ingredient.getItemMeta() instanceof SkullMeta) {
                    SkullMeta skull = (SkullMeta) ingredient.getItemMeta();
                    if (skull.hasOwner() && skull.getOwningPlayer() != null) {
                        boundUUID = skull.getOwningPlayer().getUniqueId();
                        boundName = skull.getOwningPlayer().getName();
                        if (boundName == null) boundName = "Unknown";
                    }
                }
                // Stops at the first head, so with two heads in the grid only the earlier matrix
                // slot decides the owner.
                break;
            }
        }

        if (boundUUID != null && boundName != null) {
            if (plugin.getOutManager().isPlayerOut(boundUUID)) {
                ItemStack boundRelic = plugin.getCustomItemManager().createBoundForgottenRelic(boundUUID, boundName);
                event.getInventory().setResult(boundRelic);
            } else {
                // A resolved owner who is not OUT still gets a freshly built plain relic rather
                // than a bound one.
                event.getInventory().setResult(plugin.getCustomItemManager().createForgottenRelic());
            }
        }
    }

    /**
     * Repeats the owner lookup at the moment the craft is taken, so the crafted item reflects the
     * owner's OUT status now, not only at the preview.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onCraftItem(CraftItemEvent event) {
        ItemStack result = event.getInventory().getResult();
        if (result == null) return;

        if (!plugin.getCustomItemManager().isForgottenRelic(result)) return;

        CraftingInventory inv = event.getInventory();
        UUID boundUUID = null;
        String boundName = null;

        for (ItemStack ingredient : inv.getMatrix()) {
            if (ingredient == null) continue;

            if (ingredient.getType() == Material.PLAYER_HEAD) {
                if (plugin.getOutManager().isBoundPlayerHead(ingredient)) {
                    boundUUID = plugin.getOutManager().getBoundHeadUUID(ingredient);
                    boundName = plugin.getOutManager().getBoundHeadName(ingredient);
                } else if (ingredient.getItemMeta() instanceof SkullMeta) {
                    SkullMeta skull = (SkullMeta) ingredient.getItemMeta();
                    if (skull.hasOwner() && skull.getOwningPlayer() != null) {
                        boundUUID = skull.getOwningPlayer().getUniqueId();
                        boundName = skull.getOwningPlayer().getName();
                        if (boundName == null) boundName = "Unknown";
                    }
                }
                break;
            }
        }

        // Same rule as the preview: the relic is bound only while the head's owner is OUT, and
        // any other owner gets the plain relic.
        if (boundUUID != null && boundName != null) {
            ItemStack relic = plugin.getOutManager().isPlayerOut(boundUUID)
                    ? plugin.getCustomItemManager().createBoundForgottenRelic(boundUUID, boundName)
                    : plugin.getCustomItemManager().createForgottenRelic();
            event.getInventory().setResult(relic);
        }
    }

    /**
     * Returns the internal list itself rather than a copy, so changes by a caller alter what
     * reloadRecipes removes.
     */
    public List<NamespacedKey> getRegisteredRecipes() {
        return registeredRecipes;
    }
}
