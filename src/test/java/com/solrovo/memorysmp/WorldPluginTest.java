package com.solrovo.memorysmp;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

/** Shared steps for the world, restriction and ritual tests: players, items and their keys. */
abstract class WorldPluginTest extends PluginTest {

    protected int memory(String name) {
        return data(name).getInt("memory");
    }

    /** The persistent key names of an item (namespace left out). */
    protected List<String> keys(ItemStack item) {
        if (item == null || !item.hasItemMeta()) return List.of();
        return item.getItemMeta().getPersistentDataContainer().getKeys().stream().map(k -> k.getKey()).toList();
    }

    protected String value(ItemStack item, String key) {
        return item.getItemMeta().getPersistentDataContainer().get(
                new org.bukkit.NamespacedKey(plugin, key), PersistentDataType.STRING);
    }

    /** First slot of the player holding an item with that persistent key, or of that material. */
    protected int slotOf(String name, String keyOrMaterial) {
        ItemStack[] contents = host.player(name).getInventory().getContents();
        for (int i = 0; i < contents.length; i++) {
            ItemStack item = contents[i];
            if (item != null && (keys(item).contains(keyOrMaterial) || item.getType().name().equals(keyOrMaterial))) return i;
        }
        return -1;
    }

    protected ItemStack item(String name, int slot) {
        return slot < 0 ? null : host.player(name).getInventory().getItem(slot);
    }

    protected World world() {
        return server.getWorld("world");
    }

    protected List<Item> ground() {
        return world().getDroppedItems();
    }

    /** The player joins and is put OUT by the console, which drops the bound head where they stood. */
    protected void eliminate(String name) {
        host.join(name, false);
        host.console("memory out " + name);
    }

    /** Crafts a Forgotten Relic from fresh ingredients and the bound head the crafter holds. */
    protected ItemStack craftRelic(String name) {
        for (int i = 0; i < 4; i++) host.console("memory give crystal " + name);
        for (int i = 0; i < 2; i++) host.console("memory give echo " + name);
        host.give(name, Material.NETHER_STAR, 1);
        int c = slotOf(name, "memory_crystal");
        int e = slotOf(name, "echo_fragment");
        int n = slotOf(name, "NETHER_STAR");
        int h = slotOf(name, "memorysmp_bound_head");
        return host.craft(name, new int[] {c, -1, c, e, n, e, c, h, c});
    }

    /** The last printed line that starts with the prefix, without the prefix. */
    protected String lastLine(String prefix) {
        List<String> lines = output().stream().filter(l -> l.startsWith(prefix)).toList();
        return lines.isEmpty() ? null : lines.get(lines.size() - 1).substring(prefix.length());
    }
}
