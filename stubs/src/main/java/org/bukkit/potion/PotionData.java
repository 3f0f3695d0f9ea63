// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.potion;

public final class PotionData {
    private final PotionType type;

    public PotionData(PotionType type) { this.type = type; }

    public PotionType getType() { return type; }
}
