// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.potion.PotionEffect;

public class EntityPotionEffectEvent extends EntityEvent implements Cancellable {

    public enum Action { ADDED, CHANGED, CLEARED, REMOVED }

    public enum Cause {
        AREA_EFFECT_CLOUD, ATTACK, BEACON, COMMAND, CONDUIT, DEATH, EXPIRATION, FOOD, MILK, PLUGIN,
        POTION_DRINK, POTION_SPLASH, TOTEM, UNKNOWN
    }

    private final PotionEffect newEffect;
    private final Cause cause;
    private final Action action;
    private boolean cancelled;

    public EntityPotionEffectEvent(LivingEntity entity, PotionEffect newEffect, Cause cause, Action action) {
        super(entity);
        this.newEffect = newEffect;
        this.cause = cause;
        this.action = action;
    }

    @Override
    public LivingEntity getEntity() {
        return (LivingEntity) entity;
    }

    public PotionEffect getNewEffect() {
        return newEffect;
    }

    public Cause getCause() {
        return cause;
    }

    public Action getAction() {
        return action;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
