// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.boss;

public enum BarColor { PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE }
