// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

/** Slots of item stacks; a stack whose amount fell to 0 counts as empty. */
public class Inventory {
    private final InventoryType type;
    private final ItemStack[] slots;
    private final String title;
    private final List<HumanEntity> viewers = new ArrayList<>();

    public Inventory(InventoryType type, int size, String title) {
        this.type = type;
        this.slots = new ItemStack[size];
        this.title = title;
    }

    public InventoryType getType() { return type; }
    public int getSize() { return slots.length; }
    public String getTitle() { return title; }
    public List<HumanEntity> getViewers() { return viewers; }

    public ItemStack getItem(int index) {
        if (slots[index] != null && slots[index].getAmount() <= 0) slots[index] = null;
        return slots[index];
    }

    public void setItem(int index, ItemStack item) { slots[index] = item; }

    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[slots.length];
        for (int i = 0; i < slots.length; i++) contents[i] = getItem(i);
        return contents;
    }

    public int firstEmpty() {
        for (int i = 0; i < slots.length; i++) if (getItem(i) == null) return i;
        return -1;
    }

    /** Stacks onto similar stacks up to 64, then fills the first empty slots; returns what did not fit. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int n = 0; n < items.length; n++) {
            // A null item fails here with NullPointerException, whereas Bukkit rejects it first
            // with IllegalArgumentException.
            int amount = items[n].getAmount();
            for (int i = 0; i < slots.length && amount > 0; i++) {
                ItemStack s = getItem(i);
                if (s != null && s.isSimilar(items[n]) && s.getAmount() < s.getMaxStackSize()) {
                    int moved = Math.min(amount, s.getMaxStackSize() - s.getAmount());
                    s.setAmount(s.getAmount() + moved);
                    amount -= moved;
                }
            }
            for (int i = firstEmpty(); i >= 0 && amount > 0; i = firstEmpty()) {
                ItemStack s = items[n].clone();
                s.setAmount(Math.min(amount, s.getMaxStackSize()));
                slots[i] = s;
                amount -= s.getAmount();
            }
            if (amount > 0) {
                ItemStack rest = items[n].clone();
                rest.setAmount(amount);
                left.put(n, rest);
            }
        }
        return left;
    }
}
