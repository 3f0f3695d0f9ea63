// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.event.entity.EntityDamageEvent;

public class LivingEntity extends Entity {
    private Player killer;
    private EntityDamageEvent lastDamageCause;

    public LivingEntity(UUID uuid, String name, EntityType type, Location location) {
        super(uuid, name, type, location);
    }

    public Player getKiller() { return killer; }
    public void setKiller(Player killer) { this.killer = killer; }
    public EntityDamageEvent getLastDamageCause() { return lastDamageCause; }
    public void setLastDamageCause(EntityDamageEvent event) { this.lastDamageCause = event; }
}
