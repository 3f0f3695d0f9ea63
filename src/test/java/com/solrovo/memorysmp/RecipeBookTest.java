/*
 * Opens the plugin's item and recipe menus as a non-op player and follows clicks and subcommands
 * by reading the stripped title and lore of the open view. It then checks that the items menu and
 * the revive menu both refuse every way of taking an item out: a click, a drag and a hopper.
 */
package com.solrovo.memorysmp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** Job 11, the recipe book, and the rule that nothing leaves a plugin GUI. */
class RecipeBookTest extends PluginTest {

    /**
     * Colour codes are stripped so titles can be compared as plain text.
     */
    private String title() {
        return ChatColor.stripColor(host.player("Alice").getOpenInventory().getTitle());
    }

    @Test
    void itemsMenuAndRecipeViewsOpenAndClicksNavigate() throws Exception {
        host.join("Alice", false);
        host.as("Alice", "memory items");
        assertEquals("✦ Memory SMP Items ✦", title());
        // Slot 20 of the items menu leads to the Memory Crystal recipe. The title is read only
        // after a tick has run.
        host.click("Alice", 20, false);
        ticks(1);
        assertEquals("✦ Recipe: Memory Crystal ✦", title());
        assertEquals("Right-click to gain +25 memory", lore(25).get(2));
        // Slot 45 of a recipe view leads back to the items menu.
        host.click("Alice", 45, false);
        ticks(1);
        assertEquals("✦ Memory SMP Items ✦", title());
        // An item name given after items opens that recipe directly, with no click and no tick.
        host.as("Alice", "memory items relic");
        assertEquals("✦ Recipe: Forgotten Relic ✦", title());
        assertEquals("4x Memory Crystal", lore(16).get(3));
        host.as("Alice", "memory items unbanhead");
        assertEquals("Broken head goes to the breaker!", lore(15).get(11));
    }

    /**
     * Throws if the slot is empty or its item has no lore, so a missing item fails the test
     * instead of passing.
     */
    private List<String> lore(int slot) {
        ItemStack item = host.player("Alice").getOpenInventory().getTopInventory().getItem(slot);
        return item.getItemMeta().getLore().stream().map(ChatColor::stripColor).toList();
    }

    @Test
    void noItemCanBeTakenDraggedOrPulledOutOfTheGuis() {
        host.join("Alice", false);
        host.join("Bob", false);
        host.as("Alice", "memory items");
        assertLocked();
        // Bob must be out before a revive menu bound to his UUID can be opened for Alice.
        host.console("memory out Bob");
        plugin.getRelicGUI().openBoundRelicGUI(host.player("Alice"), Player.offlineUuid("Bob"), "Bob");
        assertEquals("☠ Revive: Bob ☠", title());
        assertLocked();
    }

    /**
     * The snapshot is taken before any attempt. Any item taken by the click on slot 4, the drag or
     * the hopper would show up as a changed slot in the array comparison or as a non-null cursor.
     */
    private void assertLocked() {
        InventoryView view = host.player("Alice").getOpenInventory();
        ItemStack[] before = view.getTopInventory().getContents();
        assertFalse(host.click("Alice", 4, false));
        assertFalse(host.drag("Alice"));
        assertFalse(host.hopper("Alice"));
        assertArrayEquals(before, view.getTopInventory().getContents());
        assertNull(view.getCursor());
    }
}
