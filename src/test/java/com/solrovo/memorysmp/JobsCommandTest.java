/*
 * Drives the /memory subcommands from the console and from players. It checks printed chat, the
 * saved per-player data file, scoreboard team prefixes and the custom items handed out. Each test
 * joins its own players first. Tests that edit the config do so before the command that reads it.
 */
package com.solrovo.memorysmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** Jobs 2 to 10: the /memory subcommands. */
class JobsCommandTest extends PluginTest {

    /**
     * Reads the prefix of the main-scoreboard team holding the entry. It throws if the entry has
     * no team.
     */
    private String prefix(String name) {
        return server.getScoreboardManager().getMainScoreboard().getEntryTeam(name).getPrefix();
    }

    /**
     * Strips colour codes so names compare as plain text.
     */
    private static String name(ItemStack item) {
        return ChatColor.stripColor(item.getItemMeta().getDisplayName());
    }

    @Test
    void ownMemoryIsShownToThePlayer() {
        host.join("Alice", false);
        host.as("Alice", "memory");
        // A new player starts at 100 of a 100 maximum.
        assertTrue(printed("[Alice] [Memory SMP] Memory: 100/100"));
    }

    @Test
    void helpShowsAdminLinesOnlyToAnOp() {
        host.join("Alice", false);
        host.join("Op", true);
        host.as("Alice", "memory help");
        // An unknown subcommand shows the help. Only the op's help includes the admin lines.
        host.as("Op", "memory nonsense");
        assertTrue(printed("[Alice]   /memory items - View all custom items"));
        assertFalse(printed("[Alice]   /memory set"));
        assertTrue(printed("[Op]   /memory items - View all custom items"));
        assertTrue(printed("[Op]   /memory set <player> <amount> - Set memory"));
        assertTrue(printed("[Op]   /memory info <player> - Player info"));
    }

    @Test
    void setSavesRedrawsTheNametagAndTellsThePlayer() throws Exception {
        host.join("Alice", false);
        // The nametag is read one tick after joining or setting memory.
        ticks(1);
        // The prefix colour follows memory: §a at 100, §6 at 50.
        assertEquals("§a[Memory: 100] ", prefix("Alice"));
        host.console("memory set Alice 50");
        ticks(1);
        // The new value is already in the saved file right after the command.
        assertEquals(50, data("Alice").getInt("memory"));
        assertEquals("§6[Memory: 50] ", prefix("Alice"));
        assertTrue(printed("[Alice] [Memory SMP] Memory: 50/100"));
        assertTrue(printed("[Memory SMP] Set Alice's memory to 50"));
    }

    @Test
    void giveHandsOutEachItemWithItsConfigNameAndKey() {
        host.join("Alice", false);
        host.join("Bob", false);
        // Bob is made out first so an unban head can be given for him.
        host.console("memory out Bob");
        host.console("memory give crystal Alice");
        host.console("memory give echo Alice");
        host.console("memory give relic Alice");
        host.console("memory give unbanhead Alice Bob");
        // The four gives fill slots 0 to 3 in order.
        ItemStack[] inv = host.player("Alice").getInventory().getContents();
        var items = plugin.getCustomItemManager();
        assertTrue(items.isMemoryCrystal(inv[0]));
        assertEquals("✦ Memory Crystal ✦", name(inv[0]));
        // The lore shows the configured crystal gain of 25.
        assertTrue(inv[0].getItemMeta().getLore().contains("§dRight-click to gain +25 memory"));
        assertTrue(items.isEchoFragment(inv[1]));
        assertEquals("◈ Echo Fragment ◈", name(inv[1]));
        assertTrue(items.isForgottenRelic(inv[2]));
        assertEquals("⚜ Forgotten Relic ⚜", name(inv[2]));
        assertTrue(items.isUnbanHead(inv[3]));
        assertEquals("☠ Unban Head: Bob ☠", name(inv[3]));
        // The head's target is Bob's offline UUID, the same UUID the tests use for offline
        // players.
        assertEquals(Player.offlineUuid("Bob"), items.getUnbanHeadTarget(inv[3]));
        assertTrue(printed("[Memory SMP] Gave Unban Head (Bob) to Alice."));
    }

    @Test
    void outMarksDropsTheBoundHeadKicksAndRefusesTheNextJoin() {
        host.join("Bob", false);
        host.console("memory out Bob");
        YamlConfiguration bob = data("Bob");
        assertTrue(bob.getBoolean("out"));
        // Being marked out also zeroes memory in the saved file.
        assertEquals(0, bob.getInt("memory"));
        var dropped = server.getWorld("world").getDroppedItems();
        assertEquals(1, dropped.size());
        assertEquals(Player.offlineUuid("Bob"), plugin.getOutManager().getBoundHeadUUID(dropped.get(0).getItemStack()));
        // The bound head drops in the world at x 0.5.
        assertEquals(0.5, dropped.get(0).getLocation().getX());
        assertTrue(printed("[Bob kicked] You have been ELIMINATED!"));
        // A refused join returns null and prints the elimination message.
        assertNull(host.join("Bob", false));
        assertTrue(printed("[Bob refused] You have been ELIMINATED!"));
    }

    @Test
    void unbanClearsOutAndSetsTheRevivedMemory() throws Exception {
        host.join("Bob", false);
        host.console("memory out Bob");
        // The revived-memory setting is changed before the unban, so the unban uses 45.
        config("ritual.revived-memory", 45);
        host.console("memory unban Bob");
        YamlConfiguration bob = data("Bob");
        assertFalse(bob.getBoolean("out"));
        assertEquals(45, bob.getInt("memory"));
        assertTrue(bob.getBoolean("revived-before"));
        // After the unban, Bob's join is accepted.
        assertNotNull(host.join("Bob", false));
    }

    @Test
    void reloadUsesTheEditedMessagesTiersTeamsAndRecipes() throws Exception {
        host.join("Alice", false);
        File file = new File(plugin.getDataFolder(), "config.yml");
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        // Each edit is saved to config.yml on disk, so the reload must read the file again to pick
        // it up.
        yml.set("messages.memory-display", "&7Mind: %memory%");
        // A high threshold of 101 is above the 100 maximum, so Alice at 100 falls to MEDIUM.
        yml.set("tiers.high", 101);
        // Adds a new team, gold, which only exists after the reload.
        yml.set("teams.gold.display", "GOLD");
        // Disabling the Echo Fragment recipe leaves one registered recipe of the two a joining
        // player gets.
        yml.set("recipes.echo-fragment.enabled", false);
        yml.save(file);

        host.console("memory reload");
        assertTrue(printed("[Memory SMP] Configuration reloaded."));
        host.as("Alice", "memory");
        // %memory% in the edited message is replaced by the value.
        assertTrue(printed("[Alice] [Memory SMP] Mind: 100"));
        host.console("memory info Alice");
        assertTrue(printed("  Tier: MEDIUM"));
        host.console("memory team set Alice gold");
        assertEquals("gold", data("Alice").getString("team"));
        assertEquals(1, server.getRecipes().size());
    }

    @Test
    void teamSetShowsTheGradientDisplayAndRemoveClearsIt() throws Exception {
        host.join("Alice", false);
        host.console("memory set Alice 50");
        host.console("memory team set Alice red");
        ticks(1);
        assertEquals("red", data("Alice").getString("team"));
        // §x opens a hex colour sequence, so the prefix starts with the gradient team display.
        assertTrue(prefix("Alice").startsWith("§x"), prefix("Alice"));
        // Only the gradient team display is shortened to fit 64 characters, never the memory part.
        assertTrue(prefix("Alice").endsWith("§lE §6[Memory: 50] "), prefix("Alice"));
        // Scoreboard team prefixes are limited to 64 characters.
        assertTrue(prefix("Alice").length() <= 64);
        // The tab-list name begins with the same prefix.
        assertTrue(host.player("Alice").getPlayerListName().startsWith(prefix("Alice")));
        host.console("memory team remove Alice");
        ticks(1);
        assertNull(data("Alice").getString("team"));
        // Removing the team brings back the plain memory prefix.
        assertEquals("§6[Memory: 50] ", prefix("Alice"));
    }

    @Test
    void infoListsTheStoredFields() {
        host.join("Alice", false);
        host.console("memory team set Alice blue");
        host.console("memory info Alice");
        UUID uuid = Player.offlineUuid("Alice");
        // At 100 memory with the default tiers, Alice is HIGH. The team shows as set just before.
        for (String line : List.of("  Player: Alice", "  UUID: " + uuid, "  Memory: 100/100", "  Tier: HIGH",
                "  OUT: NO", "  Revived Before: NO", "  Team: blue")) {
            assertTrue(output().contains(line), line);
        }
    }
}
