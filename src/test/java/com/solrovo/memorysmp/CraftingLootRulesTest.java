/*
 * Checks crafting and loot rules with the plugin running in a world. A Forgotten Relic gets a
 * bound UUID and name only when the head's owner is out at craft time. Echo Fragments in the Echo
 * Fragment recipe yield nothing. Memory Crystal loot obeys the chance, rare-chance, amount and
 * enabled settings.
 */
package com.solrovo.memorysmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.StandIn;

/** Relic binding, Echo Fragments kept out of other recipes, and the crystal loot rules. */
class CraftingLootRulesTest extends WorldPluginTest {

    @Test
    void relicIsBoundOnlyToAnOutPlayerAndPreviewMatchesCraft() {
        host.join("Alice", false);
        // Bob is eliminated, unbanned and eliminated again, so two bound heads drop and Alice
        // picks them up as one stack of 2.
        eliminate("Bob");
        host.console("memory unban Bob");
        eliminate("Bob");
        host.pickup("Alice");
        assertEquals(2, item("Alice", slotOf("Alice", "memorysmp_bound_head")).getAmount());

        // Bob is unbanned before crafting, so the relic gets only the forgotten_relic key, and the
        // crafting preview must describe exactly the crafted item.
        host.console("memory unban Bob");
        ItemStack plain = craftRelic("Alice");
        assertEquals(List.of("forgotten_relic"), keys(plain));
        assertEquals(StandIn.describe(plain), lastLine("[host] craft preview: "));

        // With Bob out again, the same craft adds his offline UUID and name to the relic.
        host.console("memory out Bob");
        ItemStack bound = craftRelic("Alice");
        assertTrue(keys(bound).contains("forgotten_relic"));
        assertEquals(Player.offlineUuid("Bob").toString(), value(bound, "relic_bound_uuid"));
        assertEquals("Bob", value(bound, "relic_bound_name"));
        assertEquals(StandIn.describe(bound), lastLine("[host] craft preview: "));
    }

    @Test
    void echoFragmentsInTheEchoFragmentRecipeGiveNothing() {
        host.join("Alice", false);
        // Four fragments go in slot 0 and a diamond block in slot 1, laid out like the Echo
        // Fragment recipe.
        for (int i = 0; i < 4; i++) host.console("memory give echo Alice");
        host.give("Alice", Material.DIAMOND_BLOCK, 1);
        assertNull(host.craft("Alice", new int[] {-1, 0, -1, 0, 1, 0, -1, 0, -1}));
        assertEquals("nothing", lastLine("[host] craft preview: "));
        // The craft is refused, so all four fragments remain.
        assertEquals(4, item("Alice", 0).getAmount());
    }

    @Test
    void lootFollowsChanceTablesRareChanceAndAmounts() throws Exception {
        config("crystal-spawn.chance", 0.0);
        assertTrue(host.loot("chests/village/village_plains_house").isEmpty());
        // At chance 1.0 a village house chest gains exactly one extra item, while a desert pyramid
        // still gains none.
        config("crystal-spawn.chance", 1.0);
        assertEquals(1, host.loot("chests/village/village_plains_house").size());
        assertTrue(host.loot("chests/desert_pyramid").isEmpty());
        // Ancient city chests follow the separate rare-structure chance, so 0.0 there gives
        // nothing even while the normal chance is 1.0.
        config("crystal-spawn.rare-structure-chance", 0.0);
        assertTrue(host.loot("chests/ancient_city").isEmpty());

        config("crystal-spawn.min-amount", 2);
        config("crystal-spawn.max-amount", 3);
        Set<Integer> sizes = new HashSet<>();
        // Thirty rolls must produce both 2 and 3 and nothing else, so both min-amount and
        // max-amount are reachable.
        for (int i = 0; i < 30; i++) sizes.add(host.loot("chests/stronghold_corridor").size());
        assertEquals(Set.of(2, 3), sizes);

        // Disabling crystal spawning overrides the chances still set to 1.0.
        config("crystal-spawn.enabled", false);
        assertTrue(host.loot("chests/stronghold_corridor").isEmpty());
    }
}
