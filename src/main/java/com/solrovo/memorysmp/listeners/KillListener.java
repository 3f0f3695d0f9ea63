package com.solrovo.memorysmp.listeners;

import com.solrovo.memorysmp.MemorySMPPlugin;
import com.solrovo.memorysmp.config.ConfigManager;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

/**
 * Gives memory to a player who kills another player, a Warden or a Wither.
 */
public class KillListener implements Listener {

    private final MemorySMPPlugin plugin;

    public KillListener(MemorySMPPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * PlayerDeathEvent is an EntityDeathEvent, so player kills arrive here too. Any other mob
     * gives nothing.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void onEntityDeath(EntityDeathEvent event) {
        Player killer = event.getEntity().getKiller();
        if (killer == null) return;

        ConfigManager cfg = plugin.getConfigManager();
        int gain;
        if (event.getEntity() instanceof Player) {
            gain = cfg.getPlayerKillGain();
        } else if (event.getEntityType() == EntityType.WARDEN) {
            gain = cfg.getWardenKillGain();
        } else if (event.getEntityType() == EntityType.WITHER) {
            gain = cfg.getWitherKillGain();
        } else {
            return;
        }

        plugin.getMemoryManager().addMemory(killer.getUniqueId(), gain);
        plugin.getMemoryManager().sendMemoryMessage(killer, gain);
    }
}
