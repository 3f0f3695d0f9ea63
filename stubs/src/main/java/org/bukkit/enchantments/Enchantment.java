// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.enchantments;

public final class Enchantment {
    public static final Enchantment LUCK = new Enchantment("luck_of_the_sea");

    private final String name;

    private Enchantment(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
