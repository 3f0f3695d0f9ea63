// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.inventory.meta.SkullMeta;

/** getItemMeta gives a copy and setItemMeta stores one. */
public class ItemStack implements Cloneable {
    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    /**
     * This is always 64 in this stub, whereas Bukkit gives the material's own limit, such as 16
     * for ender pearls or 1 for tools.
     */
    public int getMaxStackSize() { return 64; }
    public boolean hasItemMeta() { return meta != null; }

    public ItemMeta getItemMeta() {
        if (meta != null) return meta.clone();
        return switch (type) {
            case AIR -> null;
            case PLAYER_HEAD -> new SkullMeta();
            case POTION, SPLASH_POTION, LINGERING_POTION, TIPPED_ARROW -> new PotionMeta();
            default -> new ItemMeta();
        };
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        // This always returns true, even for meta that does not fit the type, such as a PotionMeta
        // on stone; Bukkit returns false in that case and keeps the old meta.
        this.meta = itemMeta == null ? null : itemMeta.clone();
        return true;
    }

    /** Same type and meta; the amount is not compared. */
    public boolean isSimilar(ItemStack other) {
        return other != null && other.type == type && Objects.equals(other.meta, meta);
    }

    @Override
    public boolean equals(Object o) { return o instanceof ItemStack s && isSimilar(s) && s.amount == amount; }

    @Override
    public int hashCode() { return Objects.hash(type, amount, meta); }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.setItemMeta(meta);
        return copy;
    }

    @Override
    public String toString() { return amount + " " + type + (meta == null ? "" : " " + meta); }
}
