// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {
    private final UUID uuid;
    private final String name;
    private final EntityType type;
    private Location location;
    private Vector velocity = new Vector();
    private float fallDistance;

    public Entity(UUID uuid, String name, EntityType type, Location location) {
        this.uuid = uuid;
        this.name = name;
        this.type = type;
        this.location = location;
    }

    public UUID getUniqueId() { return uuid; }
    public String getName() { return name; }
    public EntityType getType() { return type; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }

    public boolean teleport(Location to) {
        location = to.clone();
        return true;
    }

    /**
     * Returns the stored vector itself, so changing it changes the velocity; the server gives a
     * copy.
     */
    public Vector getVelocity() { return velocity; }
    public void setVelocity(Vector velocity) { this.velocity = velocity; }
    public void setFallDistance(float distance) { this.fallDistance = distance; }
}
