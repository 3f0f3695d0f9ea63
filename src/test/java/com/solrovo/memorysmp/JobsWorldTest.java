/*
 * Runs gameplay end to end in a world. It covers tab completion, the join and quit lifecycle,
 * memory lost on death and gained from kills and crystals, the low-memory restrictions, the Echo
 * Fragment recipe, the relic menu, the revival ritual and crystal loot. Each test builds its own
 * players and state through the host and the console.
 */
package com.solrovo.memorysmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.boss.BossBar;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityPotionEffectEvent.Cause;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.potion.PotionType;
import org.bukkit.scoreboard.Scoreboard;
import org.junit.jupiter.api.Test;

/** Jobs 12 to 21 of JOBS.md, one test each. */
class JobsWorldTest extends WorldPluginTest {

    @Test
    void job12TabCompletesItemsPlayersOutPlayersAndTeams() {
        host.join("Alice", false);
        eliminate("Bob");
        // Completion filters by the typed prefix.
        assertEquals(List.of("crystal"), host.tab("console", "memory give cr"));
        assertEquals(List.of("Alice"), host.tab("console", "memory give crystal A"));
        // Unban-head targets and unban names list only players who are out: Bob, not Alice.
        assertEquals(List.of("Bob"), host.tab("console", "memory give unbanhead Alice "));
        assertEquals(List.of("Bob"), host.tab("console", "memory unban "));
        // Sorted because the order of team names is not fixed.
        assertEquals(List.of("blue", "green", "red"), host.tab("console", "memory team set Alice ").stream().sorted().toList());
    }

    @Test
    void job13JoinLoadsDataDrawsNametagAndQuitRemovesIt() throws Exception {
        YamlConfiguration renamed = new YamlConfiguration();
        renamed.set("name", "OldDave");
        // Saves a file for Dave under an old name. Loading with the current name must return Dave,
        // so the passed name wins over the stored one.
        renamed.save(dataFile("Dave"));
        assertEquals("Dave", plugin.getPlayerDataManager().getOrCreatePlayerData(Player.offlineUuid("Dave"), "Dave").getPlayerName());

        Player alice = host.join("Alice", false);
        assertEquals(100, memory("Alice"));
        assertTrue(printed("[Alice title] MEMORY SMP | Your Memory: 100/100"));
        // Two recipes are unlocked on join by the recipe listener.
        assertEquals(2, alice.getDiscoveredRecipes().size());
        ticks(1);
        Scoreboard board = server.getScoreboardManager().getMainScoreboard();
        // The team name is "mem_" plus the UUID, cut to 16 characters, so 12 characters of the
        // UUID remain.
        String team = ("mem_" + alice.getUniqueId()).substring(0, 16);
        assertEquals("§a[Memory: 100] ", board.getTeam(team).getPrefix());
        // The tab-list name is the memory prefix followed by a hex-coloured name.
        assertTrue(alice.getPlayerListName().startsWith("§a[Memory: 100] §x"));
        assertEquals("[Memory: 100] Alice", ChatColor.stripColor(alice.getPlayerListName()));

        host.console("memory set Alice 50");
        host.quit("Alice");
        // Quitting deletes the team but keeps the stored memory of 50.
        assertNull(board.getTeam(team));
        assertEquals(50, memory("Alice"));

        host.join("Alice", false);
        ticks(1);
        // Rejoining redraws the team with the stored 50.
        assertEquals("§6[Memory: 50] ", board.getTeam(team).getPrefix());
        host.console("memory out Alice");
        assertNull(host.join("Alice", false));
        assertTrue(printed("[Alice refused] You have been ELIMINATED!"));
    }

    @Test
    void job14DeathCostsMemoryAndZeroEliminates() {
        host.join("Alice", false);
        // A fall death with no killer takes the normal loss: 100 − 10 = 90.
        host.die("Alice", DamageCause.FALL, null);
        assertEquals(90, memory("Alice"));
        assertTrue(printed("[Alice] [Memory SMP] Memory: 90/100 (-10)"));

        host.console("memory set Alice 10");
        // From 10, the same loss reaches 0. That eliminates Alice: broadcast, kick and a dropped
        // head bound to her UUID.
        host.die("Alice", DamageCause.FALL, null);
        assertEquals(0, memory("Alice"));
        assertTrue(data("Alice").getBoolean("out"));
        assertTrue(printed("[Broadcast] [Memory SMP] ☠ Alice has lost all their memory and is ELIMINATED!"));
        assertTrue(printed("[Alice kicked] You have been ELIMINATED!"));
        ItemStack head = ground().get(0).getItemStack();
        assertEquals(Player.offlineUuid("Alice").toString(), value(head, "memorysmp_bound_head_uuid"));
    }

    @Test
    void job15KillsOfPlayersWardensAndWithersGiveMemory() {
        host.join("Alice", false);
        host.join("Bob", false);
        host.console("memory set Alice 10");
        // Alice kills Bob and gains 10 (10 → 20). Bob's own loss is not checked here.
        host.die("Bob", DamageCause.ENTITY_ATTACK, "Alice");
        assertEquals(20, memory("Alice"));
        assertTrue(printed("[Alice] [Memory SMP] Memory: 20/100 (+10)"));
        // A Warden and a Wither each add 20 (20 → 40 → 60). A zombie adds nothing.
        host.kill("Alice", EntityType.WARDEN);
        assertEquals(40, memory("Alice"));
        host.kill("Alice", EntityType.WITHER);
        assertEquals(60, memory("Alice"));
        host.kill("Alice", EntityType.ZOMBIE);
        assertEquals(60, memory("Alice"));
    }

    @Test
    void job16CrystalUseRaisesMemoryUpToMax() {
        host.join("Alice", false);
        host.console("memory set Alice 60");
        // Both crystals stack in slot 0.
        host.console("memory give crystal Alice");
        host.console("memory give crystal Alice");
        // 60 + 25 = 85, and the stack drops from 2 to 1.
        host.use("Alice", 0);
        assertEquals(85, memory("Alice"));
        assertEquals(1, item("Alice", 0).getAmount());
        assertTrue(printed("[Alice] [Memory SMP] Memory: 85/100 (+25)"));
        // 85 + 25 is capped at 100, and the last crystal leaves slot 0 empty.
        host.use("Alice", 0);
        assertEquals(100, memory("Alice"));
        assertNull(item("Alice", 0));
    }

    @Test
    void job17LowMemoryRefusesEachRestrictedAction() {
        host.join("Alice", false);
        // At 10, Alice is below every threshold shown: 80 for potions and 20 for chat. Each host
        // call returns false or empty when the action is refused.
        host.console("memory set Alice 10");
        assertFalse(host.drink("Alice", Material.POTION, PotionType.SPEED));
        assertTrue(printed("[Alice] [Memory SMP] Your memory (10) is too low to use potions! Needs High tier (80+)."));
        assertTrue(host.throwPotion("Alice", PotionType.SPEED, false).isEmpty());
        assertFalse(host.effect("Alice", PotionEffectType.SPEED, Cause.BEACON));
        assertFalse(host.open("Alice", InventoryType.BREWING));
        assertTrue(printed("too low to brew!"));
        assertFalse(host.open("Alice", InventoryType.ENCHANTING));
        assertFalse(host.enchant("Alice"));
        assertTrue(printed("too low to enchant!"));
        assertFalse(host.open("Alice", InventoryType.ANVIL));
        assertTrue(printed("too low to use anvils!"));
        assertFalse(host.open("Alice", InventoryType.ENDER_CHEST));
        assertFalse(host.interact("Alice", Material.ENDER_CHEST));
        assertTrue(printed("too low to use ender chests!"));
        assertFalse(host.portal("Alice"));
        assertTrue(printed("too low to enter the Nether!"));
        assertFalse(host.open("Alice", InventoryType.MERCHANT));
        assertFalse(host.trade("Alice"));
        assertTrue(printed("too low to trade with villagers!"));
        assertFalse(host.totem("Alice"));
        assertTrue(printed("too low to use totems!"));
        assertFalse(host.chat("Alice", "hello"));
        assertTrue(printed("[Alice] [Memory SMP] Your memory (10) is too low to chat! Needs Critical tier (20+)."));
    }

    @Test
    void job18FourEchoShardsAroundADiamondBlockMakeAnEchoFragment() {
        host.join("Alice", false);
        // The shards go in slot 0 and the diamond block in slot 1, in the cross layout the craft
        // call uses.
        host.give("Alice", Material.ECHO_SHARD, 4);
        host.give("Alice", Material.DIAMOND_BLOCK, 1);
        ItemStack crafted = host.craft("Alice", new int[] {-1, 0, -1, 0, 1, 0, -1, 0, -1});
        // The fragment is an echo shard with the echo_fragment key.
        assertEquals(Material.ECHO_SHARD, crafted.getType());
        assertEquals(List.of("echo_fragment"), keys(crafted));
        assertEquals("§5§l◈ Echo Fragment ◈", crafted.getItemMeta().getDisplayName());
        // Every shard is used up, so the crafted fragment lands in slot 0 and slot 1 is empty.
        assertEquals(List.of("echo_fragment"), keys(item("Alice", 0)));
        assertNull(item("Alice", 1));
    }

    @Test
    void job19BoundRelicGuiTurnsTheRelicIntoAnUnbanHead() {
        host.join("Alice", false);
        eliminate("Bob");
        // Alice picks up Bob's dropped bound head and crafts a relic bound to him.
        host.pickup("Alice");
        craftRelic("Alice");
        int relic = slotOf("Alice", "relic_bound_uuid");
        Player alice = host.player("Alice");

        host.use("Alice", relic);
        assertTrue(alice.getOpenInventory().getTitle().contains("Revive: Bob"));
        // Clicking slot 18 closes the menu, which puts the player inventory view back.
        host.click("Alice", 18, false);
        assertEquals("Crafting", alice.getOpenInventory().getTitle());

        host.use("Alice", relic);
        // Bob is unbanned while the menu is open. Clicking slot 13 then refuses and creates no
        // head.
        host.console("memory unban Bob");
        host.click("Alice", 13, false);
        assertTrue(printed("[Alice] [Memory SMP] This player is no longer eliminated!"));
        assertEquals(-1, slotOf("Alice", "unban_head"));

        // With Bob out again, slot 13 spends the relic and gives an unban head targeting Bob.
        host.console("memory out Bob");
        host.use("Alice", relic);
        host.click("Alice", 13, false);
        assertEquals(-1, slotOf("Alice", "forgotten_relic"));
        ItemStack head = item("Alice", slotOf("Alice", "unban_head"));
        assertEquals(Player.offlineUuid("Bob").toString(), value(head, "unban_head_target"));
        assertEquals("§c§l☠ Unban Head: Bob ☠", head.getItemMeta().getDisplayName());
        assertTrue(printed("[Alice] [Memory SMP] Created Unban Head for Bob!"));
    }

    @Test
    void job20RitualRevivesThePlayerAtTheHead() throws Exception {
        host.join("Alice", false);
        eliminate("Bob");
        host.console("memory give unbanhead Alice Bob");
        // The duration is set to one second before the head is placed at 10, 64, 10.
        config("ritual.duration-seconds", 1);
        assertTrue(host.place("Alice", slotOf("Alice", "unban_head"), 10, 64, 10));
        ticks(2);
        assertTrue(printed("[Broadcast] ⚡ A Revival Ritual has begun for Bob! ⚡"));
        assertTrue(printed("[Alice action bar] ✦ Ritual by Alice | Head: Overworld 10, 64, 10 | 00:0"));
        BossBar bar = server.getBossBars().get(0);
        assertTrue(ChatColor.stripColor(bar.getTitle()).startsWith("✦ Revival Ritual: Bob ✦ 00:0"));
        // Carol joins mid-ritual and is added to the boss bar after Alice.
        host.join("Carol", false);
        assertEquals(List.of(host.player("Alice"), host.player("Carol")), bar.getPlayers());

        // Waits just past the one-second duration, then runs ticks so the ritual can finish.
        Thread.sleep(1100);
        ticks(2);
        assertTrue(printed("[Broadcast] ✦ Bob has been REVIVED! Welcome back! ✦"));
        assertTrue(bar.getPlayers().isEmpty());
        // Finishing removes the placed head block, clears Bob's out flag and sets his memory to
        // 30.
        assertEquals(Material.AIR, world().getTypeAt(10, 64, 10));
        assertFalse(data("Bob").getBoolean("out"));
        assertEquals(30, memory("Bob"));

        // Bob rejoins, and after a few ticks he stands one block above the head position (y 65).
        Player bob = host.join("Bob", false);
        ticks(5);
        assertTrue(printed("[Bob] ✦ You have been REVIVED! ✦"));
        assertEquals(10, bob.getLocation().getBlockX());
        assertEquals(65, bob.getLocation().getBlockY());
        assertEquals(10, bob.getLocation().getBlockZ());
    }

    @Test
    void job21CrystalsAreAddedToAllowedLoot() throws Exception {
        // Setting both chances to 1.0 means rare and normal chests each gain one crystal.
        config("crystal-spawn.chance", 1.0);
        config("crystal-spawn.rare-structure-chance", 1.0);
        List<ItemStack> loot = host.loot("chests/ancient_city");
        assertEquals(1, loot.size());
        assertEquals(List.of("memory_crystal"), keys(loot.get(0)));
        assertEquals(List.of("memory_crystal"), keys(host.loot("chests/village/village_plains_house").get(0)));
    }
}
