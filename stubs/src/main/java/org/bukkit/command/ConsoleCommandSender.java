// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.command;

import org.bukkit.ChatColor;
import org.bukkit.Server;

/** The server console: holds every permission and prints what it is sent. */
public class ConsoleCommandSender implements CommandSender {
    private final Server server;

    public ConsoleCommandSender(Server server) { this.server = server; }

    @Override
    public void sendMessage(String message) { server.print(ChatColor.stripColor(message)); }

    @Override
    public boolean hasPermission(String permission) { return true; }

    @Override
    public String getName() { return "CONSOLE"; }
}
