// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

/** A command that plugin.yml declares; the server hands it to the executor and tab completer. */
public class PluginCommand extends Command {
    private CommandExecutor executor;
    private TabCompleter tabCompleter;

    public PluginCommand(String name, String usage) { super(name, usage); }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
    public void setTabCompleter(TabCompleter completer) { this.tabCompleter = completer; }

    public boolean execute(CommandSender sender, String label, String[] args) {
        if (executor == null) return false;
        boolean handled = executor.onCommand(sender, this, label, args);
        if (!handled && getUsage() != null) sender.sendMessage(getUsage().replace("<command>", label));
        return handled;
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        if (tabCompleter == null) return new ArrayList<>();
        List<String> result = tabCompleter.onTabComplete(sender, this, alias, args);
        return result == null ? new ArrayList<>() : result;
    }
}
