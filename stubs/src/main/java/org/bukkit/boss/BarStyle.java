// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.boss;

public enum BarStyle { SOLID, SEGMENTED_6, SEGMENTED_10, SEGMENTED_12, SEGMENTED_20 }
