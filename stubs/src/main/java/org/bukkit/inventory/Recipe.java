// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.inventory;

public interface Recipe {
    ItemStack getResult();
}
