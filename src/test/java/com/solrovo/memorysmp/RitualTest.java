/*
 * Each test starts with Alice holding an Unban Head bound to Bob, who is out. She places it at 10
 * 64 10, and the tests check each way the revival ritual can fail: the head broken by another
 * player, a nearby explosion, the owner's death and a server stop. Each failure broadcasts its
 * reason, clears the active ritual, empties the head's block and leaves Bob out. Further tests
 * show that pistons, fluids and fire leave the head in place, and that a head for a player who is
 * not out, or a second ritual, is refused.
 */
package com.solrovo.memorysmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The ways a revival ritual fails, the head's protection, and the heads that are refused. */
class RitualTest extends WorldPluginTest {

    @BeforeEach
    void aliceHoldsAnUnbanHeadForOutBob() {
        host.join("Alice", false);
        eliminate("Bob");
        // Alice picks up the head that Bob's elimination dropped, so the ground starts clear and
        // later ground checks see only what the ritual drops.
        host.pickup("Alice");
        host.console("memory give unbanhead Alice Bob");
    }

    /** Alice places her Unban Head at 10 64 10 and the ritual starts a tick later. */
    private boolean placeHead() throws InterruptedException {
        // The head is found by its unban_head persistent key. If it is missing, slotOf gives -1.
        boolean placed = host.place("Alice", slotOf("Alice", "unban_head"), 10, 64, 10);
        // The ritual starts one tick after placement, so the tick runs before callers check it.
        ticks(1);
        return placed;
    }

    private void assertFailed(String reason) {
        assertTrue(printed("[Broadcast] ✘ The Revival Ritual for Bob has FAILED! ✘"));
        assertTrue(printed("[Broadcast] " + reason));
        assertFalse(plugin.getRitualManager().hasActiveRitual());
        assertEquals(Material.AIR, world().getTypeAt(10, 64, 10));
        assertTrue(data("Bob").getBoolean("out"));
    }

    @Test
    void breakingTheHeadFailsTheRitualAndGivesTheHeadToTheBreaker() throws Exception {
        host.join("Carol", false);
        placeHead();
        // The break itself is cancelled, so breakBlock returns false. The ritual still fails, and
        // the head goes into Carol's slot 0 instead of onto the ground.
        assertFalse(host.breakBlock("Carol", 10, 64, 10));
        assertFailed("The ritual head was broken!");
        assertTrue(printed("[Carol] [Memory SMP] You picked up Bob's head!"));
        assertEquals(Material.PLAYER_HEAD, item("Carol", 0).getType());
        assertTrue(ground().isEmpty());
    }

    @Test
    void aNearbyExplosionFailsTheRitual() throws Exception {
        placeHead();
        // These explosions are in another world at the same coordinates and must be ignored. A
        // distance check across two worlds throws, and the server would report that as Could not
        // pass event.
        Location nether = new Location(new World("world_nether"), 10, 64, 10);
        server.getPluginManager().callEvent(new EntityExplodeEvent(
                new Entity(UUID.randomUUID(), "TNT", EntityType.PRIMED_TNT, nether), nether, new ArrayList<>(List.of(nether.getBlock()))));
        server.getPluginManager().callEvent(new BlockExplodeEvent(nether.getBlock(), new ArrayList<>(List.of(nether.getBlock()))));
        assertFalse(printed("Could not pass event"));
        assertTrue(plugin.getRitualManager().hasActiveRitual());
        // Three blocks east of the head, at 13 64 10, is close enough to fail the ritual.
        host.explode(13, 64, 10, false);
        assertFailed("An explosion disrupted the ritual!");
        assertTrue(ground().isEmpty());
    }

    @Test
    void theOwnersDeathFailsTheRitualAndDropsTheHead() throws Exception {
        placeHead();
        // Alice owns the ritual, so her death fails it, and the head is dropped on the ground
        // rather than returned.
        host.die("Alice", DamageCause.FALL, null);
        assertFailed("The ritual owner died!");
        assertEquals(Material.PLAYER_HEAD, ground().get(0).getItemStack().getType());
    }

    @Test
    void stoppingTheServerFailsTheRitualAndDropsTheHead() throws Exception {
        placeHead();
        server.disablePlugins();
        assertFailed("Server restarted during ritual!");
        assertEquals(Material.PLAYER_HEAD, ground().get(0).getItemStack().getType());
    }

    @Test
    void theHeadIsSafeFromPistonsFluidsAndFire() throws Exception {
        placeHead();
        // A piston one block west and another two blocks west, both facing east, are refused, as
        // are fluid flow into the head's block and fire at it. Two ticks later the head is still
        // there and the ritual is still running.
        assertFalse(host.piston(9, 64, 10, BlockFace.EAST, false));
        assertFalse(host.piston(8, 64, 10, BlockFace.EAST, true));
        assertFalse(host.flow(10, 64, 10));
        assertFalse(host.burn(10, 64, 10));
        ticks(2);
        assertEquals(Material.PLAYER_HEAD, world().getTypeAt(10, 64, 10));
        assertTrue(plugin.getRitualManager().hasActiveRitual());
    }

    @Test
    void aHeadForAPlayerNotOutAndASecondRitualAreRefused() throws Exception {
        // Alice now holds a second head for Bob. The first placement is refused because Bob is no
        // longer out, and no boss bar is created for it.
        host.console("memory give unbanhead Alice Bob");
        host.console("memory unban Bob");
        assertFalse(placeHead());
        assertTrue(printed("[Alice] [Memory SMP] That player is not eliminated."));
        assertTrue(server.getBossBars().isEmpty());

        // Once Bob is out again, one head starts the ritual and its single boss bar. The head left
        // over then tries a second ritual and must stay in her inventory with amount 1.
        host.console("memory out Bob");
        assertTrue(placeHead());
        assertEquals(1, server.getBossBars().size());
        assertFalse(host.place("Alice", slotOf("Alice", "unban_head"), 20, 64, 20));
        assertTrue(printed("[Alice] [Memory SMP] A Revival Ritual is already running. Only one can run at a time."));
        assertEquals(Material.AIR, world().getTypeAt(20, 64, 20));
        assertEquals(1, item("Alice", slotOf("Alice", "unban_head")).getAmount());
    }
}
