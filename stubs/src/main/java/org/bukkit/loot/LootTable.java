// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.loot;

import org.bukkit.NamespacedKey;

public interface LootTable {
    NamespacedKey getKey();
}
