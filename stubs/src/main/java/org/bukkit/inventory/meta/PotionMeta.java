// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionType;

public class PotionMeta extends ItemMeta {
    private PotionData base = new PotionData(PotionType.WATER);
    private List<PotionEffect> custom = new ArrayList<>();

    public PotionData getBasePotionData() { return base; }
    public void setBasePotionData(PotionData data) { this.base = data; }
    /**
     * Gives a detached mutable copy; Paper gives an immutable list instead.
     */
    public List<PotionEffect> getCustomEffects() { return new ArrayList<>(custom); }

    @Override
    public PotionMeta clone() {
        PotionMeta copy = (PotionMeta) super.clone();
        copy.custom = getCustomEffects();
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && ((PotionMeta) o).base.getType() == base.getType() && ((PotionMeta) o).custom.equals(custom);
    }

    @Override
    public int hashCode() { return Objects.hash(super.hashCode(), base.getType()); }
}
