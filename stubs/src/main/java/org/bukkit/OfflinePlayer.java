// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    UUID getUniqueId();

    /** Null when the server never saw this player. */
    String getName();
}
