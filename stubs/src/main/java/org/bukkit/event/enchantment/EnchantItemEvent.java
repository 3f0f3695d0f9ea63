// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.event.enchantment;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.inventory.InventoryEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class EnchantItemEvent extends InventoryEvent implements Cancellable {

    private final Player enchanter;
    private final Block table;
    private final ItemStack item;
    private boolean cancelled;

    public EnchantItemEvent(Player enchanter, InventoryView view, Block table, ItemStack item) {
        super(view);
        this.enchanter = enchanter;
        this.table = table;
        this.item = item;
    }

    public Player getEnchanter() {
        return enchanter;
    }

    public Block getEnchantBlock() {
        return table;
    }

    public ItemStack getItem() {
        return item;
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
