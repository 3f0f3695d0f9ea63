// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public class Villager extends LivingEntity {
    public Villager(Location location) { super(UUID.randomUUID(), "Villager", EntityType.VILLAGER, location); }
}
