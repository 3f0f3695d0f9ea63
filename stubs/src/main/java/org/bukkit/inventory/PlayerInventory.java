// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {
    private final HumanEntity holder;
    private int heldItemSlot;

    public PlayerInventory(HumanEntity holder) {
        super(InventoryType.PLAYER, 36, "Inventory");
        this.holder = holder;
    }

    public HumanEntity getHolder() { return holder; }
    public int getHeldItemSlot() { return heldItemSlot; }
    public void setHeldItemSlot(int slot) { this.heldItemSlot = slot; }
    public ItemStack getItemInMainHand() { return getItem(heldItemSlot); }
}
