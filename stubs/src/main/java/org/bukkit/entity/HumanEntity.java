// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** Holds a 36-slot inventory and the open view; with nothing open the view is the own crafting grid. */
public class HumanEntity extends LivingEntity {
    private final PlayerInventory inventory = new PlayerInventory();
    private final InventoryView ownView;
    private InventoryView openView;

    public HumanEntity(UUID uuid, String name, EntityType type, Location location) {
        super(uuid, name, type, location);
        ownView = new InventoryView(this, new CraftingInventory(InventoryType.CRAFTING), inventory, "Crafting");
        openView = ownView;
    }

    public PlayerInventory getInventory() { return inventory; }
    public InventoryView getOpenInventory() { return openView; }

    /** Fires InventoryOpenEvent; a cancelled open leaves the current view and gives null. */
    public InventoryView openInventory(Inventory top) {
        InventoryView view = new InventoryView(this, top, inventory, top.getTitle());
        InventoryOpenEvent event = new InventoryOpenEvent(view);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return null;
        closeInventory();
        openView = view;
        top.getViewers().add(this);
        Bukkit.getServer().print("[" + getName() + " view] " + ChatColor.stripColor(view.getTitle()));
        return view;
    }

    public void closeInventory() {
        if (openView == ownView) return;
        Bukkit.getServer().print("[" + getName() + " view] closed");
        openView.getTopInventory().getViewers().remove(this);
        openView.setCursor(null);
        openView = ownView;
    }

    public void setItemOnCursor(ItemStack item) { openView.setCursor(item); }
    public ItemStack getItemOnCursor() { return openView.getCursor(); }
}
