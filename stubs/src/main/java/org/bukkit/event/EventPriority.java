// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.event;

/** The server dispatches handlers in ordinal order. */
public enum EventPriority { LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR }
