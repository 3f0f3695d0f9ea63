// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit;

public enum Particle {
    DRAGON_BREATH, END_ROD, SOUL_FIRE_FLAME, ENCHANTMENT_TABLE, PORTAL, TOTEM, SMOKE_NORMAL, SMOKE_LARGE, LAVA, FLAME,
    EXPLOSION_LARGE, FIREWORKS_SPARK
}
