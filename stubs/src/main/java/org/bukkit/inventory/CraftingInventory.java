// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.event.inventory.InventoryType;

/** Slot 0 holds the result, the slots after it the grid. */
public class CraftingInventory extends Inventory {
    public CraftingInventory(InventoryType type) { super(type, type.getDefaultSize(), "Crafting"); }

    public ItemStack getResult() { return getItem(0); }
    public void setResult(ItemStack item) { setItem(0, item); }
    public ItemStack[] getMatrix() { return Arrays.copyOfRange(getContents(), 1, getSize()); }

    public void setMatrix(ItemStack[] matrix) {
        for (int i = 0; i < matrix.length; i++) setItem(i + 1, matrix[i]);
    }
}
