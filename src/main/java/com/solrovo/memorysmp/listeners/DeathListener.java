package com.solrovo.memorysmp.listeners;

import com.solrovo.memorysmp.MemorySMPPlugin;
import com.solrovo.memorysmp.config.ConfigManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;

/**
 * Takes memory from a player who dies. Elimination at 0 is handled by MemoryManager.setMemory.
 */
public class DeathListener implements Listener {

    private final MemorySMPPlugin plugin;

    public DeathListener(MemorySMPPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * A player kill wins over the damage cause, so being killed by a player in lava counts as a
     * PvP death.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();
        ConfigManager cfg = plugin.getConfigManager();

        int loss;
        if (player.getKiller() != null) {
            loss = cfg.getPvPDeathLoss();
        } else {
            EntityDamageEvent lastDamage = player.getLastDamageCause();
            EntityDamageEvent.DamageCause cause = lastDamage != null ? lastDamage.getCause() : null;
            if (cause == EntityDamageEvent.DamageCause.LAVA) {
                loss = cfg.getLavaDeathLoss();
            } else if (cause == EntityDamageEvent.DamageCause.VOID) {
                loss = cfg.getVoidDeathLoss();
            } else {
                loss = cfg.getNormalDeathLoss();
            }
        }

        plugin.getMemoryManager().removeMemory(player.getUniqueId(), loss);
        plugin.getMemoryManager().sendMemoryMessage(player, -loss);
    }
}
