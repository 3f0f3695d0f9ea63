/*
 * Drives the memory commands through the console and through a non-op player, then reads each
 * player's saved data file back from disk. It checks that values are clamped to the configured
 * bounds, that reaching zero eliminates the player, and that refused commands print their message
 * and leave the stored memory and team unchanged. Each test begins with a freshly joined player
 * whose stored memory reads 100.
 */
package com.solrovo.memorysmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** The rules under jobs 4 to 9: clamping, elimination and the command errors. */
class MemoryRulesTest extends PluginTest {

    @Test
    void memoryIsClampedToTheConfiguredRange() throws Exception {
        host.join("Alice", false);
        // 150 is above the upper bound, so the stored value is cut to 100.
        host.console("memory set Alice 150");
        assertEquals(100, data("Alice").getInt("memory"));
        // Raising the lower bound to 10 rewrites config.yml and reloads the plugin, so -5 now
        // clamps to 10 instead of 0. At 10 the player is above zero and is not marked out.
        config("memory.min-value", 10);
        host.console("memory set Alice -5");
        assertEquals(10, data("Alice").getInt("memory"));
        assertFalse(data("Alice").getBoolean("out"));
    }

    @Test
    void memoryZeroEliminatesBroadcastsDropsTheHeadAndKicks() {
        host.join("Alice", false);
        // With the default bounds, -5 clamps to 0, and zero memory is what sets the out flag.
        host.console("memory set Alice -5");
        YamlConfiguration alice = data("Alice");
        assertEquals(0, alice.getInt("memory"));
        assertTrue(alice.getBoolean("out"));
        assertTrue(printed("[Broadcast] [Memory SMP] ☠ Alice has lost all their memory and is ELIMINATED!"));
        // Exactly one item may lie on the ground, and the out manager must read it as a head bound
        // to Alice's offline UUID.
        List<Item> dropped = server.getWorld("world").getDroppedItems();
        assertEquals(1, dropped.size());
        assertEquals(Player.offlineUuid("Alice"), plugin.getOutManager().getBoundHeadUUID(dropped.get(0).getItemStack()));
        assertTrue(printed("[Alice kicked] You have been ELIMINATED!"));
        // The out flag is checked at login, so a rejoin is refused, join returns null and the
        // refusal reason is printed.
        assertNull(host.join("Alice", false));
        assertTrue(printed("[Alice refused] You have been ELIMINATED!"));
    }

    @Test
    void setRefusesNonOpsBadUsageUnknownPlayersAndBadNumbers() {
        host.join("Alice", false);
        // Alice joined without op, so the permission check refuses set before any argument is
        // read.
        host.as("Alice", "memory set Alice 5");
        assertTrue(printed("[Alice] [Memory SMP] You don't have permission to do that."));
        host.console("memory set Alice");
        assertTrue(printed("[Memory SMP] Usage: /memory set <player> <amount>"));
        host.console("memory set Nobody 5");
        assertTrue(printed("[Memory SMP] Player not found."));
        // A decimal is refused as an amount. The stored 100 shows that none of the refused
        // commands above changed memory.
        host.console("memory set Alice 2.5");
        assertTrue(printed("[Memory SMP] Invalid number: 2.5"));
        assertEquals(100, data("Alice").getInt("memory"));
    }

    @Test
    void unknownItemsTeamsAndPlayersAndPlayersNotOutAreRefused() {
        host.join("Alice", false);
        host.console("memory unban Alice");
        assertTrue(printed("[Memory SMP] Alice is not currently OUT."));
        // An unban head needs its named target to be out, and Alice is not.
        host.console("memory give unbanhead Alice Alice");
        assertTrue(printed("[Memory SMP] That player is not eliminated."));
        host.console("memory give crystal Nobody");
        assertTrue(printed("[Memory SMP] Player not found."));
        host.console("memory give sword Alice");
        assertTrue(printed("[Memory SMP] Unknown item: sword"));
        host.console("memory team set Alice purple");
        assertTrue(printed("[Memory SMP] Team purple does not exist."));
        assertTrue(printed("[Memory SMP] Available teams: red, blue, green"));
        // An empty slot 0 and an unset team show that no refused give or team command made a
        // partial change.
        assertNull(host.player("Alice").getInventory().getItem(0));
        YamlConfiguration alice = data("Alice");
        assertEquals(100, alice.getInt("memory"));
        assertNull(alice.getString("team"));
    }
}
