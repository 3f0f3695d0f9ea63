// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionEffect;

public class AreaEffectCloud extends Entity {
    private final PotionData basePotionData;

    public AreaEffectCloud(Location location, PotionData basePotionData) {
        super(UUID.randomUUID(), "Area Effect Cloud", EntityType.AREA_EFFECT_CLOUD, location);
        this.basePotionData = basePotionData;
    }

    public PotionData getBasePotionData() { return basePotionData; }
    public List<PotionEffect> getCustomEffects() { return new ArrayList<>(); }
}
