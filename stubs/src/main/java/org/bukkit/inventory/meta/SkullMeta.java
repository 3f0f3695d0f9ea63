// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.inventory.meta;

import java.util.Objects;

import org.bukkit.OfflinePlayer;

public class SkullMeta extends ItemMeta {
    private OfflinePlayer owner;

    public boolean hasOwner() { return owner != null; }
    public OfflinePlayer getOwningPlayer() { return owner; }

    public boolean setOwningPlayer(OfflinePlayer owner) {
        this.owner = owner;
        return true;
    }

    @Override
    public SkullMeta clone() { return (SkullMeta) super.clone(); }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && Objects.equals(uuid(((SkullMeta) o).owner), uuid(owner));
    }

    @Override
    public int hashCode() { return super.hashCode(); }

    private static Object uuid(OfflinePlayer player) { return player == null ? null : player.getUniqueId(); }
}
