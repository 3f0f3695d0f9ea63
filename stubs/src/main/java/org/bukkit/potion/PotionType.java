// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.potion;

public enum PotionType {
    WATER(null), AWKWARD(null), NIGHT_VISION(PotionEffectType.NIGHT_VISION), INVISIBILITY(PotionEffectType.INVISIBILITY),
    JUMP(PotionEffectType.JUMP), FIRE_RESISTANCE(PotionEffectType.FIRE_RESISTANCE), SPEED(PotionEffectType.SPEED),
    SLOWNESS(PotionEffectType.SLOW), WATER_BREATHING(PotionEffectType.WATER_BREATHING),
    INSTANT_HEAL(PotionEffectType.HEAL), INSTANT_DAMAGE(PotionEffectType.HARM), POISON(PotionEffectType.POISON),
    REGEN(PotionEffectType.REGENERATION), STRENGTH(PotionEffectType.INCREASE_DAMAGE),
    WEAKNESS(PotionEffectType.WEAKNESS), LUCK(PotionEffectType.LUCK), SLOW_FALLING(PotionEffectType.SLOW_FALLING);

    private final PotionEffectType effect;

    PotionType(PotionEffectType effect) { this.effect = effect; }

    /** Null for a type with no effect, such as water. */
    public PotionEffectType getEffectType() { return effect; }
}
