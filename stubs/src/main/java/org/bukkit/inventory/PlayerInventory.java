// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {
    private int heldItemSlot;

    public PlayerInventory() { super(InventoryType.PLAYER, 36, "Inventory"); }

    public int getHeldItemSlot() { return heldItemSlot; }
    public void setHeldItemSlot(int slot) { this.heldItemSlot = slot; }
    public ItemStack getItemInMainHand() { return getItem(heldItemSlot); }
}
