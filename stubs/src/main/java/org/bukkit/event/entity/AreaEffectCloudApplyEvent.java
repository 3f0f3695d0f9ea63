// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.event.entity;

import java.util.List;
import org.bukkit.entity.AreaEffectCloud;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;

public class AreaEffectCloudApplyEvent extends EntityEvent implements Cancellable {

    private final List<LivingEntity> affectedEntities;
    private boolean cancelled;

    public AreaEffectCloudApplyEvent(AreaEffectCloud cloud, List<LivingEntity> affectedEntities) {
        super(cloud);
        this.affectedEntities = affectedEntities;
    }

    @Override
    public AreaEffectCloud getEntity() {
        return (AreaEffectCloud) entity;
    }

    public List<LivingEntity> getAffectedEntities() {
        return affectedEntities;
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
