// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public class InventoryView {
    private final HumanEntity player;
    private final Inventory top;
    private final Inventory bottom;
    private final String title;
    /**
     * The cursor is kept on this view alone, whereas Bukkit reads and writes it through the
     * player's item on the cursor.
     */
    private ItemStack cursor;

    public InventoryView(HumanEntity player, Inventory top, Inventory bottom, String title) {
        this.player = player;
        this.top = top;
        this.bottom = bottom;
        this.title = title;
    }

    public HumanEntity getPlayer() { return player; }
    public Inventory getTopInventory() { return top; }
    public Inventory getBottomInventory() { return bottom; }
    public String getTitle() { return title; }
    public ItemStack getCursor() { return cursor; }
    public void setCursor(ItemStack item) { this.cursor = item; }
}
