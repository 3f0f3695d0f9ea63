/*
 * Blocks every click and drag while a recipe or relic menu is open, recognising these menus by
 * their view title, and turns clicks on tagged items into menu navigation or a relic trade. Recipe
 * menu items carry a byte flag in their persistent data under one of the key names declared here.
 * Clicking a flagged item closes the view and opens the matching recipe page one tick later. In
 * the relic menu, clicking an eliminated player's head uses up one Forgotten Relic from the
 * clicker, preferring one bound to that player, and hands over an Unban Head. Item transfers out
 * of an inventory are also cancelled while any player viewing it has one of these menus open.
 */
package com.solrovo.memorysmp.listeners;

import com.solrovo.memorysmp.MemorySMPPlugin;
import com.solrovo.memorysmp.data.PlayerData;
import com.solrovo.memorysmp.gui.RecipeGUI;
import com.solrovo.memorysmp.gui.RelicGUI;

import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

/**
 * Handles clicks in Recipe GUI and Relic GUI.
 */
public class GUIListener implements Listener {

    /**
     * Gives access to the managers and the scheduler, and is also the namespace for every
     * NamespacedKey built below.
     */
    private final MemorySMPPlugin plugin;

    // Keys for items
    public static final String BACK_BUTTON_KEY = "memorysmp_back_button";
    public static final String GUI_FILLER_KEY = "memorysmp_gui_filler";
    /**
     * A recipe menu item is routed only if its meta holds a BYTE value under one of these names,
     * within the plugin's namespace.
     */
    public static final String CLICKABLE_CRYSTAL = "memorysmp_click_crystal";
    public static final String CLICKABLE_ECHO = "memorysmp_click_echo";
    public static final String CLICKABLE_RELIC = "memorysmp_click_relic";
    public static final String CLICKABLE_UNBAN = "memorysmp_click_unban";

    public GUIListener(MemorySMPPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * LOWEST priority makes this handler run first, so the cancellation is already set when
     * listeners at higher priorities see the click.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onInventoryClick(InventoryClickEvent event) {
        // Only players can be sent messages or have menus reopened, so clicks from any other
        // HumanEntity are ignored.
        if (!(event.getWhoClicked() instanceof Player)) {
            return;
        }

        Player player = (Player) event.getWhoClicked();
        // Menus are told apart only by title, so any other inventory with a matching title is
        // handled the same way.
        String title = event.getView().getTitle();

        // Handle Recipe GUIs
        if (RecipeGUI.isRecipeGUI(title)) {
            handleRecipeGUI(event, player);
            return;
        }

        // Handle Relic GUI
        if (RelicGUI.isRelicGUI(title)) {
            handleRelicGUI(event, player);
            return;
        }
    }

    private void handleRecipeGUI(InventoryClickEvent event, Player player) {
        // Cancelling comes before every other check, so even clicks on empty slots or in the
        // player's own inventory do nothing while the menu is open.
        event.setCancelled(true);
        event.setResult(Event.Result.DENY);

        // Clear cursor
        player.getOpenInventory().setCursor(null);
        // The cursor is emptied through both the view and the player on every click in the menu,
        // including clicks in the bottom inventory.
        player.setItemOnCursor(null);

        // Only handle top inventory clicks (the GUI itself)
        if (event.getClickedInventory() == null) {
            return;
        }
        // A click in the player's own inventory stops here, after it has already been cancelled.
        if (event.getClickedInventory().equals(event.getView().getBottomInventory())) {
            return;
        }

        ItemStack clicked = event.getCurrentItem();
        // An item without meta cannot hold persistent data, so it can carry none of the flags.
        if (clicked == null || clicked.getType() == Material.AIR || !clicked.hasItemMeta()) {
            return;
        }

        // Keys are rebuilt on each click, and NamespacedKey equality compares namespace and key,
        // so they match the keys used when the items were tagged.
        NamespacedKey backKey = new NamespacedKey(plugin, BACK_BUTTON_KEY);
        NamespacedKey crystalKey = new NamespacedKey(plugin, CLICKABLE_CRYSTAL);
        NamespacedKey echoKey = new NamespacedKey(plugin, CLICKABLE_ECHO);
        NamespacedKey relicKey = new NamespacedKey(plugin, CLICKABLE_RELIC);
        NamespacedKey unbanKey = new NamespacedKey(plugin, CLICKABLE_UNBAN);

        // Check back button first
        if (clicked.getItemMeta().getPersistentDataContainer().has(backKey, PersistentDataType.BYTE)) {
            // The next menu opens one tick later so that it does not open inside the click handler
            // of the view that is closing.
            player.closeInventory();
            plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
                plugin.getRecipeGUI().openItemsMenu(player);
            }, 1L);
        }
        // Check if clickable crystal item was clicked
        else if (clicked.getItemMeta().getPersistentDataContainer().has(crystalKey, PersistentDataType.BYTE)) {
            // The checks run in a fixed order, so an item carrying several flags triggers only the
            // first one that matches, starting with the back button.
            player.closeInventory();
            plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
                plugin.getRecipeGUI().openRecipeView(player, "crystal");
            }, 1L);
        }
        // Check if clickable echo was clicked
        else if (clicked.getItemMeta().getPersistentDataContainer().has(echoKey, PersistentDataType.BYTE)) {
            player.closeInventory();
            plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
                plugin.getRecipeGUI().openRecipeView(player, "echo");
            }, 1L);
        }
        // Check if clickable relic was clicked
        else if (clicked.getItemMeta().getPersistentDataContainer().has(relicKey, PersistentDataType.BYTE)) {
            player.closeInventory();
            plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
                plugin.getRecipeGUI().openRecipeView(player, "relic");
            }, 1L);
        }
        // Check if clickable unban head was clicked
        else if (clicked.getItemMeta().getPersistentDataContainer().has(unbanKey, PersistentDataType.BYTE)) {
            player.closeInventory();
            plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
                plugin.getRecipeGUI().openRecipeView(player, "unbanhead");
            }, 1L);
        }
    }

    private void handleRelicGUI(InventoryClickEvent event, Player player) {
        // Same blocking and cursor clearing as in the recipe menu, so nothing can be taken out of
        // the relic menu.
        event.setCancelled(true);
        event.setResult(Event.Result.DENY);

        // Clear cursor
        player.getOpenInventory().setCursor(null);
        player.setItemOnCursor(null);

        // Only handle top inventory clicks (the GUI itself)
        if (event.getClickedInventory() == null) {
            return;
        }
        if (event.getClickedInventory().equals(event.getView().getBottomInventory())) {
            return;
        }

        ItemStack clicked = event.getCurrentItem();
        if (clicked == null || clicked.getType() == Material.AIR || !clicked.hasItemMeta()) {
            return;
        }

        // Check for close button
        NamespacedKey closeKey = new NamespacedKey(plugin, "memorysmp_close_button");
        // This key name is a literal, not one of the constants above.
        if (clicked.getItemMeta().getPersistentDataContainer().has(closeKey, PersistentDataType.BYTE)) {
            player.closeInventory();
            return;
        }

        // Check if this is an eliminated head
        if (!plugin.getRelicGUI().isEliminatedHead(clicked)) {
            return;
        }

        // Get eliminated player UUID
        UUID targetUUID = plugin.getRelicGUI().getEliminatedUUID(clicked);
        // A head can pass the check above yet still have no readable UUID, so this case ends with
        // an error message and nothing is spent.
        if (targetUUID == null) {
            player.sendMessage(plugin.getConfigManager().getPrefix() +
                    ChatColor.RED + "Error: Could not identify player.");
            return;
        }

        // Verify player is still eliminated
        if (!plugin.getOutManager().isPlayerOut(targetUUID)) {
            // Elimination is checked again at click time, because the target may have left that
            // state after the menu was built.
            player.sendMessage(plugin.getConfigManager().getPrefix() +
                    ChatColor.YELLOW + "This player is no longer eliminated!");
            player.closeInventory();
            return;
        }

        // Find the bound Forgotten Relic matching THIS player's UUID
        int relicSlot = findBoundRelicSlot(player, targetUUID);
        // A relic bound to the target is tried first. If there is none, any relic is taken,
        // including one bound to a different player.
        if (relicSlot == -1) {
            // Fallback: find any relic
            relicSlot = findAnyRelicSlot(player);
            if (relicSlot == -1) {
                player.sendMessage(plugin.getConfigManager().getPrefix() +
                        ChatColor.RED + "Forgotten Relic not found in your inventory!");
                player.closeInventory();
                return;
            }
        }

        // Consume the relic
        ItemStack relic = player.getInventory().getItem(relicSlot);
        // Exactly one relic is spent: a stack of 3 drops to 2, and a single relic clears the slot.
        if (relic.getAmount() > 1) {
            relic.setAmount(relic.getAmount() - 1);
        } else {
            player.getInventory().setItem(relicSlot, null);
        }
        // Pushes the changed slot to the client at once.
        player.updateInventory();

        // Create Unban Head
        PlayerData targetData = plugin.getPlayerDataManager().getPlayerData(targetUUID);
        // If no data is in memory, it is loaded. If both lookups return null, the head is made
        // with the name "Unknown".
        if (targetData == null) {
            targetData = plugin.getPlayerDataManager().loadPlayerData(targetUUID);
        }
        String targetName = targetData != null ? targetData.getPlayerName() : "Unknown";

        ItemStack unbanHead = plugin.getCustomItemManager().createUnbanHead(targetUUID, targetName);

        // Give to player
        if (player.getInventory().firstEmpty() != -1) {
            player.getInventory().addItem(unbanHead);
        } else {
            player.getWorld().dropItemNaturally(player.getLocation(), unbanHead);
            player.sendMessage(plugin.getConfigManager().getPrefix() +
                    ChatColor.YELLOW + "Inventory full! Unban Head dropped at your feet.");
        }

        // The menu closes before the messages and effects, whichever way the head was delivered.
        player.closeInventory();

        // Messages and effects
        player.sendMessage(plugin.getConfigManager().getPrefix() +
                ChatColor.GREEN + "Created Unban Head for " +
                ChatColor.WHITE + targetName + ChatColor.GREEN + "!");
        player.sendMessage(plugin.getConfigManager().getPrefix() +
                ChatColor.GRAY + "Place the head to start a Revival Ritual.");

        // Sound effects
        player.playSound(player.getLocation(), Sound.ENTITY_ENDER_DRAGON_GROWL, 0.5f, 1.0f);
        player.playSound(player.getLocation(), Sound.BLOCK_ENCHANTMENT_TABLE_USE, 1.0f, 0.5f);

        // Particles
        player.getWorld().spawnParticle(
                Particle.DRAGON_BREATH,
                player.getLocation().add(0, 1, 0),
                30, 0.5, 0.5, 0.5, 0.02
        );
        player.getWorld().spawnParticle(
                Particle.END_ROD,
                player.getLocation().add(0, 1, 0),
                20, 0.3, 0.5, 0.3, 0.03
        );
    }

    /**
     * Finds a Forgotten Relic in the player's inventory that is bound to
     * the specified target UUID.
     *
     * @param player    The player whose inventory to search.
     * @param targetUUID The UUID of the eliminated player the relic should be bound to.
     * @return The inventory slot index, or -1 if no matching relic was found.
     */
    private int findBoundRelicSlot(Player player, UUID targetUUID) {
        // PlayerInventory contents also include armour and off-hand slots, and each index works
        // with getItem and setItem, so the slot returned can be used directly.
        ItemStack[] contents = player.getInventory().getContents();
        for (int i = 0; i < contents.length; i++) {
            ItemStack item = contents[i];
            if (item == null) continue;
            if (!plugin.getCustomItemManager().isForgottenRelic(item)) continue;
            // Check if this relic is bound to our target
            if (plugin.getCustomItemManager().isRelicBound(item)) {
                UUID boundUUID = plugin.getCustomItemManager().getRelicBoundUUID(item);
                if (boundUUID != null && boundUUID.equals(targetUUID)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Fallback: finds any Forgotten Relic in the inventory.
     */
    private int findAnyRelicSlot(Player player) {
        // Returns the lowest-index relic without checking what it is bound to.
        ItemStack[] contents = player.getInventory().getContents();
        for (int i = 0; i < contents.length; i++) {
            ItemStack item = contents[i];
            if (item == null) continue;
            if (plugin.getCustomItemManager().isForgottenRelic(item)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A drag can place items into several slots at once, so it is cancelled on the same titles as
     * clicks, whichever slots it touches.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onInventoryDrag(InventoryDragEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) return;

        String title = event.getView().getTitle();
        if (RecipeGUI.isRecipeGUI(title) || RelicGUI.isRelicGUI(title)) {
            event.setCancelled(true);
            event.setResult(Event.Result.DENY);

            // Clear cursor
            Player player = (Player) event.getWhoClicked();
            player.getOpenInventory().setCursor(null);
            player.setItemOnCursor(null);
        }
    }

    /**
     * This event has no player of its own, for example when a hopper moves items, so the check
     * goes through the players viewing the source inventory.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onInventoryMove(InventoryMoveItemEvent event) {
        if (event.getSource() == null) return;

        // Block if any viewer has our GUI open
        event.getSource().getViewers().forEach(viewer -> {
            // One matching viewer is enough to cancel. Later viewers in the loop can only set the
            // same flag again.
            if (viewer instanceof Player) {
                String title = viewer.getOpenInventory().getTitle();
                if (RecipeGUI.isRecipeGUI(title) || RelicGUI.isRelicGUI(title)) {
                    event.setCancelled(true);
                }
            }
        });
    }
}
