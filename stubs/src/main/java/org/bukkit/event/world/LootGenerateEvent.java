// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.event.world;

import java.util.List;
import org.bukkit.World;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;
import org.bukkit.loot.LootTable;

public class LootGenerateEvent extends Event implements Cancellable {

    private final World world;
    private final LootTable lootTable;
    private final List<ItemStack> items;
    private boolean cancelled;

    public LootGenerateEvent(World world, LootTable lootTable, List<ItemStack> items) {
        this.world = world;
        this.lootTable = lootTable;
        this.items = items;
    }

    public World getWorld() {
        return world;
    }

    public LootTable getLootTable() {
        return lootTable;
    }

    public List<ItemStack> getLoot() {
        return items;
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
