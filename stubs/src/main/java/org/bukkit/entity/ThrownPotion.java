// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.entity;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;
import org.bukkit.projectiles.ProjectileSource;

public class ThrownPotion extends Entity {
    private final List<PotionEffect> effects;
    private final ProjectileSource shooter;

    public ThrownPotion(Location location, List<PotionEffect> effects, ProjectileSource shooter) {
        super(UUID.randomUUID(), "Potion", EntityType.SPLASH_POTION, location);
        this.effects = effects;
        this.shooter = shooter;
    }

    public Collection<PotionEffect> getEffects() { return effects; }
    public ProjectileSource getShooter() { return shooter; }
}
