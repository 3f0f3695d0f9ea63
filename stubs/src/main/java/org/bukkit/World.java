// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/** Keeps blocks by position (AIR where none was set) and the items lying on the ground. */
public class World {
    private final String name;
    private final Map<String, Material> blocks = new HashMap<>();
    private final List<Item> items = new ArrayList<>();

    public World(String name) { this.name = name; }

    public String getName() { return name; }

    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

    public Material getTypeAt(int x, int y, int z) { return blocks.getOrDefault(x + "," + y + "," + z, Material.AIR); }

    public void setTypeAt(int x, int y, int z, Material type) {
        if (type == Material.AIR) blocks.remove(x + "," + y + "," + z);
        else blocks.put(x + "," + y + "," + z, type);
    }

    public Item dropItemNaturally(Location location, ItemStack item) {
        Item dropped = new Item(location.clone(), item.clone());
        items.add(dropped);
        return dropped;
    }

    /** The items lying on the ground, live. */
    public List<Item> getDroppedItems() { return items; }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
                              double offsetZ, double extra) {}

    public void playSound(Location location, Sound sound, float volume, float pitch) {}

    public void strikeLightningEffect(Location location) {}
}
