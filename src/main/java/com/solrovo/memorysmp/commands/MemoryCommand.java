/*
 * Handles the /memory command. With no arguments, a player sees their own memory; otherwise the
 * lowercased first argument picks a handler, and anything unrecognised falls through to the help
 * listing. Every handler except items and help first requires the memorysmp.admin permission. It
 * then checks the argument count, resolves the target player and calls into the plugin's managers
 * to make the change, reporting back with prefixed messages from the config. Every path returns
 * true, so Bukkit never prints the descriptor's usage text and all usage errors come from these
 * messages instead.
 */
package com.solrovo.memorysmp.commands;

import com.solrovo.memorysmp.MemorySMPPlugin;
import com.solrovo.memorysmp.config.ConfigManager;
import com.solrovo.memorysmp.data.PlayerData;
import com.solrovo.memorysmp.util.GradientUtil;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Holds no state apart from the plugin reference, so one instance serves every sender. Each
 * handler receives the config manager already fetched by onCommand.
 */
public class MemoryCommand implements CommandExecutor {

    private final MemorySMPPlugin plugin;

    public MemoryCommand(MemorySMPPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Fetched on each call rather than stored, so messages come from whatever config manager
        // the plugin currently holds.
        ConfigManager cfg = plugin.getConfigManager();

        if (args.length == 0) {
            // Only a Player gets past this check, since the console and other senders have no
            // memory to show. The pattern variable binds the cast sender for the lines below.
            if (!(sender instanceof Player player)) {
                sender.sendMessage(cfg.getPrefix() + "§cThis command can only be used by players.");
                return true;
            }

            int memory = plugin.getMemoryManager().getMemory(player.getUniqueId());
            // The tier colour's string form is substituted into the memory-display message along
            // with the value and the configured maximum. For example, a memory of 7 fills %memory%
            // with 7, and %max% with whatever getMaxMemory returns.
            String color = plugin.getMemoryManager().getTierColor(memory).toString();
            String msg = cfg.getMessage("memory-display")
                    .replace("%color%", color)
                    .replace("%memory%", String.valueOf(memory))
                    .replace("%max%", String.valueOf(cfg.getMaxMemory()));
            player.sendMessage(cfg.getPrefix() + msg);
            return true;
        }

        // Lowercased so that SET, Set and set all reach the same case. Later arguments keep their
        // case unless a handler lowercases them.
        String sub = args[0].toLowerCase();
        switch (sub) {
            case "set" -> {
                return handleSet(sender, args, cfg);
            }
            case "give" -> {
                return handleGive(sender, args, cfg);
            }
            case "out" -> {
                return handleOut(sender, args, cfg);
            }
            case "unban" -> {
                return handleUnban(sender, args, cfg);
            }
            case "reload" -> {
                return handleReload(sender, cfg);
            }
            case "team" -> {
                return handleTeam(sender, args, cfg);
            }
            case "info" -> {
                return handleInfo(sender, args, cfg);
            }
            case "items" -> {
                return handleItems(sender, args, cfg);
            }
            case "help" -> {
                return handleHelp(sender, cfg);
            }
            // An unknown subcommand is not treated as an error; it shows the same listing as help.
            default -> {
                return handleHelp(sender, cfg);
            }
        }
    }

    /**
     * Has no permission check, so any player may browse. With one argument the items menu opens.
     * With two or more, args[1] is passed to the recipe view exactly as typed, not lowercased as
     * in give, and any further arguments are ignored.
     */
    private boolean handleItems(CommandSender sender, String[] args, ConfigManager cfg) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(cfg.getPrefix() + "§cThis command can only be used by players.");
            return true;
        }

        if (args.length < 2) {
            plugin.getRecipeGUI().openItemsMenu(player);
        } else {
            plugin.getRecipeGUI().openRecipeView(player, args[1]);
        }
        return true;
    }

    /**
     * For "/memory set Foo 5", args is [set, Foo, 5]. The length of 3 passes the usage check, then
     * Foo is resolved and 5 is parsed.
     */
    private boolean handleSet(CommandSender sender, String[] args, ConfigManager cfg) {
        if (!sender.hasPermission("memorysmp.admin")) {
            sender.sendMessage(cfg.getPrefix() + cfg.getMessage("no-permission"));
            return true;
        }

        if (args.length < 3) {
            sender.sendMessage(cfg.getPrefix() + "§cUsage: /memory set <player> <amount>");
            return true;
        }

        // Stored data is searched by name first, so offline players with saved data can be
        // targeted. Only if that fails is an online player looked up and data created for them. A
        // name that matches neither ends in player-not-found. The out and team handlers resolve
        // players the same way.
        PlayerData data = plugin.getPlayerDataManager().getPlayerDataByName(args[1]);
        if (data == null) {
            Player target = Bukkit.getPlayer(args[1]);
            if (target != null) {
                data = plugin.getPlayerDataManager().getOrCreatePlayerData(target.getUniqueId(), target.getName());
            }
        }

        if (data == null) {
            sender.sendMessage(cfg.getPrefix() + cfg.getMessage("player-not-found"));
            return true;
        }

        int amount;
        try {
            // Any int is accepted, including negatives and values above the configured maximum;
            // this method applies no range check of its own.
            amount = Integer.parseInt(args[2]);
        } catch (NumberFormatException e) {
            sender.sendMessage(cfg.getPrefix() + "§cInvalid number: " + args[2]);
            return true;
        }

        plugin.getMemoryManager().setMemory(data.getUuid(), amount);
        // The confirmation echoes the parsed amount, not a value read back after setMemory.
        sender.sendMessage(cfg.getPrefix() + "§aSet " + data.getPlayerName() + "'s memory to §f" + amount);

        // The player is looked up by UUID rather than by name, so the notice reaches the exact
        // player whose data changed. An offline target gets no notice.
        Player target = Bukkit.getPlayer(data.getUuid());
        if (target != null && target.isOnline()) {
            plugin.getMemoryManager().sendMemoryMessage(target, 0);
        }
        return true;
    }

    private boolean handleGive(CommandSender sender, String[] args, ConfigManager cfg) {
        if (!sender.hasPermission("memorysmp.admin")) {
            sender.sendMessage(cfg.getPrefix() + cfg.getMessage("no-permission"));
            return true;
        }

        // The layout is [give, item, recipient], plus the OUT player's name in args[3] for unban
        // heads. The recipient must be online, since only Bukkit.getPlayer is used here with no
        // fallback to stored data.
        if (args.length < 3) {
            sender.sendMessage(cfg.getPrefix() + "§cUsage: /memory give <item> <player> [target_for_unban]");
            return true;
        }

        // Lowercased so that the item aliases below match regardless of case.
        String itemType = args[1].toLowerCase();
        Player target = Bukkit.getPlayer(args[2]);
        if (target == null) {
            sender.sendMessage(cfg.getPrefix() + cfg.getMessage("player-not-found"));
            return true;
        }

        switch (itemType) {
            // Each item accepts three spellings; for example, crystal, memory_crystal and
            // memorycrystal all create the same Memory Crystal.
            case "crystal", "memory_crystal", "memorycrystal" -> {
                ItemStack crystal = plugin.getCustomItemManager().createMemoryCrystal();
                target.getInventory().addItem(crystal);
                sender.sendMessage(cfg.getPrefix() +
                        cfg.getMessage("item-given")
                                .replace("%item%", "Memory Crystal")
                                .replace("%player%", target.getName()));
            }
            case "echo", "echo_fragment", "echofragment" -> {
                ItemStack echo = plugin.getCustomItemManager().createEchoFragment();
                target.getInventory().addItem(echo);
                sender.sendMessage(cfg.getPrefix() +
                        cfg.getMessage("item-given")
                                .replace("%item%", "Echo Fragment")
                                .replace("%player%", target.getName()));
            }
            case "relic", "forgotten_relic", "forgottenrelic" -> {
                ItemStack relic = plugin.getCustomItemManager().createForgottenRelic();
                target.getInventory().addItem(relic);
                sender.sendMessage(cfg.getPrefix() +
                        cfg.getMessage("item-given")
                                .replace("%item%", "Forgotten Relic")
                                .replace("%player%", target.getName()));
            }
            case "unban_head", "unbanhead" -> {
                if (args.length < 4) {
                    sender.sendMessage(cfg.getPrefix() + "§cUsage: /memory give unbanhead <player> <target_player>");
                    return true;
                }
                // Two players are involved: args[2] receives the head, while args[3] names the OUT
                // player it is made for. That player is found only in stored data, so they need
                // not be online.
                PlayerData outPlayer = plugin.getPlayerDataManager().getPlayerDataByName(args[3]);
                if (outPlayer == null) {
                    sender.sendMessage(cfg.getPrefix() + cfg.getMessage("player-not-found"));
                    return true;
                }
                // A head is made only for a player currently marked OUT. It is built from that
                // player's UUID and name.
                if (!outPlayer.isOut()) {
                    sender.sendMessage(cfg.getPrefix() + cfg.getMessage("ritual-not-out"));
                    return true;
                }
                ItemStack head = plugin.getCustomItemManager().createUnbanHead(outPlayer.getUuid(),
                        outPlayer.getPlayerName());
                target.getInventory().addItem(head);
                sender.sendMessage(cfg.getPrefix() +
                        cfg.getMessage("item-given")
                                .replace("%item%", "Unban Head (" + outPlayer.getPlayerName() + ")")
                                .replace("%player%", target.getName()));
            }
            // Unknown item types get a list of the short names accepted above.
            default -> {
                sender.sendMessage(cfg.getPrefix() + "§cUnknown item: " + itemType);
                sender.sendMessage(cfg.getPrefix() + "§7Available: crystal, echo, relic, unbanhead");
            }
        }

        return true;
    }

    /**
     * Resolves the player the same way as set, so an online player with no stored data gets data
     * created before being marked. adminOut is called even if the player is already OUT, since no
     * such check is made here.
     */
    private boolean handleOut(CommandSender sender, String[] args, ConfigManager cfg) {
        if (!sender.hasPermission("memorysmp.admin")) {
            sender.sendMessage(cfg.getPrefix() + cfg.getMessage("no-permission"));
            return true;
        }

        if (args.length < 2) {
            sender.sendMessage(cfg.getPrefix() + "§cUsage: /memory out <player>");
            return true;
        }

        PlayerData data = plugin.getPlayerDataManager().getPlayerDataByName(args[1]);
        if (data == null) {
            Player target = Bukkit.getPlayer(args[1]);
            if (target != null) {
                data = plugin.getPlayerDataManager().getOrCreatePlayerData(target.getUniqueId(), target.getName());
            }
        }

        if (data == null) {
            sender.sendMessage(cfg.getPrefix() + cfg.getMessage("player-not-found"));
            return true;
        }

        plugin.getOutManager().adminOut(data.getUuid());
        sender.sendMessage(cfg.getPrefix() + "§c" + data.getPlayerName() + " has been marked as OUT.");
        return true;
    }

    private boolean handleUnban(CommandSender sender, String[] args, ConfigManager cfg) {
        if (!sender.hasPermission("memorysmp.admin")) {
            sender.sendMessage(cfg.getPrefix() + cfg.getMessage("no-permission"));
            return true;
        }

        if (args.length < 2) {
            sender.sendMessage(cfg.getPrefix() + "§cUsage: /memory unban <player>");
            return true;
        }

        // Unlike set and out, there is no online fallback: an unban needs existing stored data.
        // The player must also be currently OUT, or the call stops with a notice.
        PlayerData data = plugin.getPlayerDataManager().getPlayerDataByName(args[1]);
        if (data == null) {
            sender.sendMessage(cfg.getPrefix() + cfg.getMessage("player-not-found"));
            return true;
        }

        if (!data.isOut()) {
            sender.sendMessage(cfg.getPrefix() + "§e" + data.getPlayerName() + " is not currently OUT.");
            return true;
        }

        plugin.getOutManager().adminUnban(data.getUuid());
        // The reported memory comes straight from getRevivedMemory in the config, not from the
        // player's data after adminUnban.
        sender.sendMessage(
                cfg.getPrefix() + "§a" + data.getPlayerName() + " has been unbanned. Memory set to "
                        + cfg.getRevivedMemory());
        return true;
    }

    /**
     * Delegates to reloadPlugin, which reloads the config, teams and recipes and redraws online
     * nametags. The success message is read from cfg after that reload has run.
     */
    private boolean handleReload(CommandSender sender, ConfigManager cfg) {
        if (!sender.hasPermission("memorysmp.admin")) {
            sender.sendMessage(cfg.getPrefix() + cfg.getMessage("no-permission"));
            return true;
        }

        plugin.reloadPlugin();
        sender.sendMessage(cfg.getPrefix() + cfg.getMessage("reload-success"));
        return true;
    }

    /**
     * The arguments are [team, action, player, team name]. The player is resolved before the
     * action is checked, so an unrecognised action for an online player with no stored data still
     * creates that data before the usage is shown.
     */
    private boolean handleTeam(CommandSender sender, String[] args, ConfigManager cfg) {
        if (!sender.hasPermission("memorysmp.admin")) {
            sender.sendMessage(cfg.getPrefix() + cfg.getMessage("no-permission"));
            return true;
        }

        if (args.length < 3) {
            sender.sendMessage(cfg.getPrefix() + "§cUsage: /memory team <set/remove> <player> [team]");
            return true;
        }

        String action = args[1].toLowerCase();
        String playerName = args[2];
        PlayerData data = plugin.getPlayerDataManager().getPlayerDataByName(playerName);
        if (data == null) {
            Player target = Bukkit.getPlayer(playerName);
            if (target != null) {
                data = plugin.getPlayerDataManager().getOrCreatePlayerData(target.getUniqueId(), target.getName());
            }
        }

        if (data == null) {
            sender.sendMessage(cfg.getPrefix() + cfg.getMessage("player-not-found"));
            return true;
        }

        if (action.equals("set")) {
            if (args.length < 4) {
                sender.sendMessage(cfg.getPrefix() + "§cUsage: /memory team set <player> <team>");
                return true;
            }

            // Team names are lowercased before the existence check and stored that way, so Red and
            // red name the same team. When no team matches, the known team names are listed.
            String teamName = args[3].toLowerCase();
            if (!plugin.getTeamManager().teamExists(teamName)) {
                sender.sendMessage(cfg.getPrefix() + cfg.getMessage("team-not-found").replace("%team%", teamName));
                sender.sendMessage(
                        cfg.getPrefix() + "§7Available teams: " + String.join(", ", plugin.getTeamManager().getTeamNames()));
                return true;
            }

            data.setTeam(teamName);
            // Saved right away rather than left for the shutdown save. The nametag of an online
            // target is then redrawn, so the change shows without a rejoin.
            plugin.getPlayerDataManager().savePlayerData(data.getUuid());

            Player target = Bukkit.getPlayer(data.getUuid());
            if (target != null) {
                plugin.getNametagManager().updateNametag(target);
            }

            sender.sendMessage(
                    cfg.getPrefix() + cfg.getMessage("team-set").replace("%team%", teamName).replace("%player%",
                            data.getPlayerName()));
        } else if (action.equals("remove")) {
            // Storing a null team is how removal is recorded. It is saved and shown on the nametag
            // the same way as set.
            data.setTeam(null);
            plugin.getPlayerDataManager().savePlayerData(data.getUuid());

            Player target = Bukkit.getPlayer(data.getUuid());
            if (target != null) {
                plugin.getNametagManager().updateNametag(target);
            }

            sender.sendMessage(
                    cfg.getPrefix() + cfg.getMessage("team-removed").replace("%player%", data.getPlayerName()));
        } else {
            sender.sendMessage(cfg.getPrefix() + "§cUsage: /memory team <set/remove> <player> [team]");
        }

        return true;
    }

    private boolean handleInfo(CommandSender sender, String[] args, ConfigManager cfg) {
        if (!sender.hasPermission("memorysmp.admin")) {
            sender.sendMessage(cfg.getPrefix() + cfg.getMessage("no-permission"));
            return true;
        }

        if (args.length < 2) {
            sender.sendMessage(cfg.getPrefix() + "§cUsage: /memory info <player>");
            return true;
        }

        // Read-only: the player is looked up in stored data by name only, with no fallback and no
        // data created.
        PlayerData data = plugin.getPlayerDataManager().getPlayerDataByName(args[1]);
        if (data == null) {
            sender.sendMessage(cfg.getPrefix() + cfg.getMessage("player-not-found"));
            return true;
        }

        sender.sendMessage("§8§m                                    ");
        sender.sendMessage("§d§l  Memory SMP §8- §fPlayer Info");
        sender.sendMessage("§8§m                                    ");
        sender.sendMessage("§7  Player: §f" + data.getPlayerName());
        sender.sendMessage("§7  UUID: §f" + data.getUuid().toString());
        // Memory is shown coloured and over the configured maximum. The tier is shown by the
        // name() of the value that getTier returns.
        sender.sendMessage("§7  Memory: " + plugin.getMemoryManager().getColoredMemory(data.getUuid()) + "§7/"
                + cfg.getMaxMemory());
        sender.sendMessage("§7  Tier: §f" + plugin.getMemoryManager().getTier(data.getUuid()).name());
        sender.sendMessage("§7  OUT: " + (data.isOut() ? "§cYES" : "§aNO"));
        sender.sendMessage("§7  Revived Before: " + (data.isRevivedBefore() ? "§eYES" : "§aNO"));
        sender.sendMessage("§7  Team: §f" + (data.hasTeam() ? data.getTeam() : "None"));
        sender.sendMessage("§8§m                                    ");
        return true;
    }

    /**
     * Reached both for help and for any unknown subcommand. Every sender sees the player lines.
     * The admin lines appear only with memorysmp.admin, the same permission the admin handlers
     * check.
     */
    private boolean handleHelp(CommandSender sender, ConfigManager cfg) {
        sender.sendMessage("§8§m                                    ");
        // Use gradient for title
        String title = GradientUtil.applyGradientBold("  Memory SMP", "#A855F7", "#EC4899");
        sender.sendMessage(title + " §8- §fCommands");
        sender.sendMessage("§8§m                                    ");
        sender.sendMessage("§d  /memory §8- §7Show your memory");
        sender.sendMessage("§d  /memory items §8- §7View all custom items & recipes");
        sender.sendMessage("§d  /memory items <item> §8- §7View specific item recipe");
        if (sender.hasPermission("memorysmp.admin")) {
            sender.sendMessage("§d  /memory set <player> <amount> §8- §7Set memory");
            sender.sendMessage("§d  /memory give <item> <player> §8- §7Give custom item");
            sender.sendMessage("§d  /memory out <player> §8- §7Mark player as OUT");
            sender.sendMessage("§d  /memory unban <player> §8- §7Admin unban player");
            sender.sendMessage("§d  /memory reload §8- §7Reload configuration");
            sender.sendMessage("§d  /memory team set <player> <team> §8- §7Set team");
            sender.sendMessage("§d  /memory team remove <player> §8- §7Remove team");
            sender.sendMessage("§d  /memory info <player> §8- §7Player info");
        }
        sender.sendMessage("§8§m                                    ");
        sender.sendMessage("§7  Made by §dPixelwright");
        sender.sendMessage("§8§m                                    ");
        return true;
    }
}
