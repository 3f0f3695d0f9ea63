// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ZOMBIE, SKELETON, CREEPER, SPIDER, ENDERMAN, COW, PIG, VILLAGER, WARDEN, WITHER, ENDER_DRAGON,
    DROPPED_ITEM, SPLASH_POTION, AREA_EFFECT_CLOUD, PRIMED_TNT
}
