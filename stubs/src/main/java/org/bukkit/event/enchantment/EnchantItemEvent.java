// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.event.enchantment;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.inventory.InventoryEvent;
import org.bukkit.inventory.InventoryView;

public class EnchantItemEvent extends InventoryEvent implements Cancellable {

    private final Player enchanter;
    private boolean cancelled;

    public EnchantItemEvent(Player enchanter, InventoryView view) {
        super(view);
        this.enchanter = enchanter;
    }

    public Player getEnchanter() {
        return enchanter;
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
