/*
 * Suggests tab completions for the memory command, where the first argument is a subcommand and
 * later arguments depend on which subcommand was typed. Players without the admin permission are
 * offered only help and items, and after that only the item list under items. Player-name
 * suggestions merge online players with names from the player data manager. Every suggestion list
 * passes through filterCompletions before it is returned.
 */
package com.solrovo.memorysmp.commands;

import com.solrovo.memorysmp.MemorySMPPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class MemoryTabCompleter implements TabCompleter {

    private final MemorySMPPlugin plugin;

    public MemoryTabCompleter(MemorySMPPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();

        // First argument: help and items for everyone, with the admin subcommands appended after
        // them.
        if (args.length == 1) {
            List<String> subCommands = new ArrayList<>();
            subCommands.add("help");
            subCommands.add("items");
            if (sender.hasPermission("memorysmp.admin")) {
                subCommands.addAll(Arrays.asList("set", "give", "out", "unban", "reload", "team", "info"));
            }
            return filterCompletions(subCommands, args[0]);
        }

        // Lowercased so that "/memory SET" completes the same way as "/memory set".
        String sub = args[0].toLowerCase();

        // /memory items <item>
        if (sub.equals("items")) {
            if (args.length == 2) {
                return filterCompletions(Arrays.asList("crystal", "echo", "relic", "unbanhead"), args[1]);
            }
            return completions;
        }

        // Items was handled above, so everything from here needs admin; other senders get the
        // empty list.
        if (!sender.hasPermission("memorysmp.admin")) return completions;

        // Arrow cases do not fall through, so a case whose checks all miss ends at the empty list
        // below. For example, "/memory set Steve 50 x" has four args and gets nothing.
        switch (sub) {
            case "set" -> {
                if (args.length == 2) return filterCompletions(getPlayerNames(), args[1]);
                if (args.length == 3) return filterCompletions(
                    Arrays.asList("0", "10", "20", "30", "40", "50", "60", "70", "80", "90", "100"), args[2]);
            }
            case "give" -> {
                if (args.length == 2) return filterCompletions(Arrays.asList("crystal", "echo", "relic", "unbanhead"), args[1]);
                if (args.length == 3) return filterCompletions(getOnlinePlayerNames(), args[2]);
                // A fourth argument is offered only for unbanhead: the names of players currently
                // marked out.
                if (args.length == 4 && args[1].equalsIgnoreCase("unbanhead"))
                    return filterCompletions(plugin.getPlayerDataManager().getOutPlayerNames(), args[3]);
            }
            case "out" -> {
                if (args.length == 2) return filterCompletions(getPlayerNames(), args[1]);
            }
            case "unban" -> {
                if (args.length == 2) return filterCompletions(plugin.getPlayerDataManager().getOutPlayerNames(), args[1]);
            }
            case "team" -> {
                if (args.length == 2) return filterCompletions(Arrays.asList("set", "remove"), args[1]);
                if (args.length == 3) return filterCompletions(getPlayerNames(), args[2]);
                // Team names are offered only after "set"; "team remove <player>" takes nothing
                // more.
                if (args.length == 4 && args[1].equalsIgnoreCase("set"))
                    return filterCompletions(new ArrayList<>(plugin.getTeamManager().getTeamNames()), args[3]);
            }
            case "info" -> {
                if (args.length == 2) return filterCompletions(getPlayerNames(), args[1]);
            }
            case "reload" -> { /* no args */ }
        }

        return completions;
    }

    private List<String> getOnlinePlayerNames() {
        return Bukkit.getOnlinePlayers().stream()
                .map(Player::getName)
                .collect(Collectors.toList());
    }

    /**
     * All known player names — online + offline (from player data files).
     */
    private List<String> getPlayerNames() {
        // Online names come first, then each stored name not already present. The contains check
        // is case-sensitive, so "steve" and "Steve" both stay. Each call reads every data file
        // through getAllKnownPlayerNames.
        List<String> names = new ArrayList<>(getOnlinePlayerNames());
        for (String knownName : plugin.getPlayerDataManager().getAllKnownPlayerNames()) {
            if (!names.contains(knownName)) names.add(knownName);
        }
        return names;
    }

    /**
     * Case-insensitive prefix match, then sorted. Null or empty input returns the options list
     * itself, unsorted, so an empty third argument after "set" lists 0 to 100 in the given order,
     * while "1" gives "10" and "100".
     */
    private List<String> filterCompletions(List<String> options, String input) {
        if (input == null || input.isEmpty()) return options;
        String lower = input.toLowerCase();
        return options.stream()
                .filter(s -> s.toLowerCase().startsWith(lower))
                .sorted()
                .collect(Collectors.toList());
    }
}
