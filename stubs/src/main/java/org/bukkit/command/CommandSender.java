// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String permission);

    String getName();
}
