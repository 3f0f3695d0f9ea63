// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.event.inventory;

import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryView;

public class CraftItemEvent extends InventoryClickEvent {

    public CraftItemEvent(InventoryView view, int rawSlot) {
        super(view, rawSlot);
    }

    @Override
    public CraftingInventory getInventory() {
        return (CraftingInventory) super.getInventory();
    }
}
