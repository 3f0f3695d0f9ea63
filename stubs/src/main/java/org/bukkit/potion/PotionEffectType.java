// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.potion;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PotionEffectType {
    private static final Map<String, PotionEffectType> BY_NAME = new LinkedHashMap<>();

    public static final PotionEffectType SPEED = of("SPEED");
    public static final PotionEffectType SLOW = of("SLOW");
    public static final PotionEffectType INCREASE_DAMAGE = of("INCREASE_DAMAGE");
    public static final PotionEffectType HEAL = of("HEAL");
    public static final PotionEffectType HARM = of("HARM");
    public static final PotionEffectType JUMP = of("JUMP");
    public static final PotionEffectType REGENERATION = of("REGENERATION");
    public static final PotionEffectType DAMAGE_RESISTANCE = of("DAMAGE_RESISTANCE");
    public static final PotionEffectType FIRE_RESISTANCE = of("FIRE_RESISTANCE");
    public static final PotionEffectType WATER_BREATHING = of("WATER_BREATHING");
    public static final PotionEffectType INVISIBILITY = of("INVISIBILITY");
    public static final PotionEffectType BLINDNESS = of("BLINDNESS");
    public static final PotionEffectType NIGHT_VISION = of("NIGHT_VISION");
    public static final PotionEffectType WEAKNESS = of("WEAKNESS");
    public static final PotionEffectType POISON = of("POISON");
    public static final PotionEffectType ABSORPTION = of("ABSORPTION");
    public static final PotionEffectType SATURATION = of("SATURATION");
    public static final PotionEffectType LUCK = of("LUCK");
    public static final PotionEffectType SLOW_FALLING = of("SLOW_FALLING");
    public static final PotionEffectType CONDUIT_POWER = of("CONDUIT_POWER");
    public static final PotionEffectType DOLPHINS_GRACE = of("DOLPHINS_GRACE");
    public static final PotionEffectType HERO_OF_THE_VILLAGE = of("HERO_OF_THE_VILLAGE");

    private final String name;

    private PotionEffectType(String name) { this.name = name; }

    private static PotionEffectType of(String name) {
        PotionEffectType type = new PotionEffectType(name);
        BY_NAME.put(name, type);
        return type;
    }

    /**
     * Only the 22 types above exist here, so a name that Bukkit defines, such as WITHER or HUNGER,
     * gives null.
     */
    public static PotionEffectType getByName(String name) { return BY_NAME.get(name.toUpperCase()); }

    public String getName() { return name; }

    @Override
    public String toString() { return name; }
}
