// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.event;

public abstract class Event {

    public enum Result { DENY, DEFAULT, ALLOW }
}
