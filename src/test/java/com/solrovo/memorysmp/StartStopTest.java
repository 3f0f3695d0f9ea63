/*
 * Checks what enabling and disabling the plugin leaves behind. On start, config.yml is written
 * under the plugin's data folder, two recipes are registered, and the console is refused the
 * player-only memory command. On stop, player data is saved again, a running ritual fails, and no
 * nametag teams remain on the main scoreboard.
 */
package com.solrovo.memorysmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.scoreboard.Scoreboard;
import org.junit.jupiter.api.Test;

class StartStopTest extends PluginTest {

    @Test
    void enablesWritesConfigRegistersRecipesAndAnswersMemory() {
        assertTrue(printed("has been enabled"));
        assertTrue(new File(dir, "plugins/RG_Memory_SMP/config.yml").isFile());
        assertEquals(2, server.getRecipes().size());
        host.console("memory");
        assertTrue(printed("only be used by players"));
    }

    @Test
    void stopSavesDataFailsTheRitualAndRemovesNametagTeams() throws Exception {
        host.join("Alice", false);
        host.join("Bob", false);
        host.console("memory out Bob");
        host.console("memory give unbanhead Alice Bob");
        // The unban head given just before is expected in slot 0.
        host.place("Alice", 0, 10, 64, 10);
        // Two ticks let the ritual start and send its broadcast before the stop.
        ticks(2);
        assertTrue(printed("[Broadcast] ⚡ A Revival Ritual has begun for Bob! ⚡"));
        Scoreboard board = server.getScoreboardManager().getMainScoreboard();
        assertNotNull(board.getEntryTeam("Alice"));
        // Deleting Alice's file first means that reading 100 afterwards can only come from
        // disablePlugins writing it again.
        assertTrue(dataFile("Alice").delete());

        server.disablePlugins();

        assertEquals(100, data("Alice").getInt("memory"));
        assertTrue(printed("[Broadcast] ✘ The Revival Ritual for Bob has FAILED! ✘"));
        // Alice is in a nametag team before the stop, and neither she nor any team is left on the
        // board after it.
        assertNull(board.getEntryTeam("Alice"));
        assertTrue(board.getTeams().isEmpty());
        assertTrue(printed("has been disabled"));
    }
}
