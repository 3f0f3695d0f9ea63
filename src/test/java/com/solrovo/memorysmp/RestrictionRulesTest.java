/*
 * Checks the memory tiers that gate actions. Each action's threshold is the first word of its map
 * key, and the test sets memory at each threshold and one point below it, then compares what
 * happened with memory >= tier. It also checks that an op at low memory is never restricted, that
 * the memory lost on death depends on the damage cause and the killer, and that tab completion
 * shows admin subcommands and player names only to ops.
 */
package com.solrovo.memorysmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityPotionEffectEvent.Cause;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.potion.PotionType;
import org.junit.jupiter.api.Test;

/** Tier thresholds and the op bypass, the choice of death cause, and who is offered what on tab. */
class RestrictionRulesTest extends WorldPluginTest {

    /** Every restricted action the player tries, by name, with the tier value it needs. */
    private Map<String, Boolean> tryAll(String name) {
        // Insertion order keeps the actions in a fixed order, so the failure that is reported
        // first is the same on every run.
        Map<String, Boolean> done = new LinkedHashMap<>();
        done.put("80 drink", host.drink(name, Material.POTION, PotionType.SPEED));
        // A throw counts as allowed when the returned list of affected players is not empty.
        done.put("80 throw", !host.throwPotion(name, PotionType.SPEED, false).isEmpty());
        done.put("80 effect", host.effect(name, PotionEffectType.SPEED, Cause.BEACON));
        done.put("80 brewing", host.open(name, InventoryType.BREWING));
        done.put("60 enchanting", host.open(name, InventoryType.ENCHANTING));
        done.put("60 enchant", host.enchant(name));
        done.put("60 anvil", host.open(name, InventoryType.ANVIL));
        done.put("40 ender chest", host.open(name, InventoryType.ENDER_CHEST));
        done.put("40 ender chest block", host.interact(name, Material.ENDER_CHEST));
        done.put("40 portal", host.portal(name));
        done.put("20 merchant", host.open(name, InventoryType.MERCHANT));
        done.put("20 trade", host.trade(name));
        done.put("20 totem", host.totem(name));
        done.put("20 chat", host.chat(name, "hi"));
        return done;
    }

    @Test
    void eachActionPassesAtItsTierValueAndIsRefusedOneBelow() {
        host.join("Alice", false);
        // Each pair is a tier value and the value one below it. For example, at 59 every 80 and 60
        // action must be refused, while every 40 and 20 action must pass.
        for (int memory : new int[] {80, 79, 60, 59, 40, 39, 20, 19}) {
            host.console("memory set Alice " + memory);
            tryAll("Alice").forEach((action, allowed) -> {
                // The tier is parsed from the key, so the first word of every key must stay a
                // number.
                int tier = Integer.parseInt(action.split(" ")[0]);
                assertEquals(memory >= tier, allowed, action + " at memory " + memory);
            });
        }
    }

    @Test
    void anOpIsNeverRestrictedAndKeepsPotionsOffRestrictedPlayers() {
        // Both players are set to 10, which is below every tier. Only Carol is op.
        Player carol = host.join("Carol", true);
        host.join("Alice", false);
        host.console("memory set Carol 10");
        host.console("memory set Alice 10");
        tryAll("Carol").forEach((action, allowed) -> assertTrue(allowed, action));
        // With the flag false or true, the potion hits only Carol, the thrower, and never the
        // restricted Alice.
        assertEquals(List.of(carol), host.throwPotion("Carol", PotionType.SPEED, false));
        assertEquals(List.of(carol), host.throwPotion("Carol", PotionType.SPEED, true));
    }

    @Test
    void deathCauseChoosesTheLoss() {
        host.join("Alice", false);
        host.join("Bob", false);
        // Trace from 100: lava with Bob as killer costs 15 (85), void costs 25 (60), drowning
        // costs 10 (50), and lava without a killer costs 25 (25). The same cause costs less when a
        // player is the killer.
        host.die("Alice", DamageCause.LAVA, "Bob");
        assertEquals(85, memory("Alice"));
        host.die("Alice", DamageCause.VOID, null);
        assertEquals(60, memory("Alice"));
        host.die("Alice", DamageCause.DROWNING, null);
        assertEquals(50, memory("Alice"));
        host.die("Alice", DamageCause.LAVA, null);
        assertEquals(25, memory("Alice"));
    }

    @Test
    void tabOffersAdminSubcommandsAndArgumentsOnlyToAdmins() {
        host.join("Alice", true);
        host.join("Bob", false);
        // An op is offered all nine subcommands, in this order.
        assertEquals(List.of("help", "items", "set", "give", "out", "unban", "reload", "team", "info"), host.tab("Alice", "memory "));
        // After set, online names are offered in join order.
        assertEquals(List.of("Alice", "Bob"), host.tab("Alice", "memory set "));
        assertEquals(List.of("help", "items"), host.tab("Bob", "memory "));
        // Bob is not an admin, so no player names are offered for set.
        assertEquals(List.of(), host.tab("Bob", "memory set "));
        // A partial word filters by prefix, so r matches only relic.
        assertEquals(List.of("relic"), host.tab("Bob", "memory items r"));
    }
}
