// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * The one running stand-in server: plugins under plugins/ of its root folder, one world named
 * "world", players, scheduler, events, scoreboard, boss bars and recipes. Everything runs on the
 * thread that calls it.
 */
public class Server {
    private final File root;
    private final PrintStream out;
    private final List<String> output = new ArrayList<>();
    private final Map<String, Player> online = new LinkedHashMap<>();
    private final Map<UUID, String> knownNames = new HashMap<>();
    private final World world = new World("world");
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final Map<NamespacedKey, Recipe> recipes = new LinkedHashMap<>();
    private final List<BossBar> bossBars = new ArrayList<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender(this);

    /** out may be null: the lines are still kept for getOutput. */
    public Server(File root, PrintStream out) {
        this.root = root;
        this.out = out;
        Bukkit.setServer(this);
    }

    public File getRoot() { return root; }

    public void print(String line) {
        output.add(line);
        if (out != null) out.println(line);
    }

    /** Every line printed so far. */
    public List<String> getOutput() { return output; }

    public Collection<Player> getOnlinePlayers() { return new ArrayList<>(online.values()); }

    public Player getPlayer(UUID uuid) {
        for (Player p : online.values()) if (p.getUniqueId().equals(uuid)) return p;
        return null;
    }

    /** An exact name first (case ignored), else the online name that starts with it. */
    public Player getPlayer(String name) {
        Player found = null;
        for (Player p : online.values()) {
            if (p.getName().equalsIgnoreCase(name)) return p;
            // Among several prefix matches, Bukkit picks the name closest in length to the input.
            // This stub takes the first match in join order.
            if (found == null && p.getName().toLowerCase().startsWith(name.toLowerCase())) found = p;
        }
        return found;
    }

    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        Player player = getPlayer(uuid);
        if (player != null) return player;
        String name = knownNames.get(uuid);
        return new OfflinePlayer() {
            @Override
            public UUID getUniqueId() { return uuid; }

            @Override
            public String getName() { return name; }
        };
    }

    /**
     * Bukkit looks worlds up with the name lowercased. This stub needs the exact name and knows
     * only "world".
     */
    public World getWorld(String name) { return world.getName().equals(name) ? world : null; }
    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public ScoreboardManager getScoreboardManager() { return scoreboardManager; }
    public ConsoleCommandSender getConsoleSender() { return console; }

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The owner argument is dropped, where Bukkit keeps it as the inventory's holder. The type
        // is always CHEST.
        return new Inventory(InventoryType.CHEST, size, title);
    }

    public BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
        // The colour, style and flags are ignored.
        BossBar bar = new BossBar(title);
        bossBars.add(bar);
        return bar;
    }

    public List<BossBar> getBossBars() { return bossBars; }

    public int broadcastMessage(String message) {
        // The line is printed once with colour codes stripped, rather than sent to each online
        // player. The count returned is the number of online players.
        print("[Broadcast] " + ChatColor.stripColor(message));
        return online.size();
    }

    public boolean addRecipe(Recipe recipe) {
        // Only ShapedRecipe is accepted. Any other recipe type throws ClassCastException here,
        // where Bukkit also takes shapeless and furnace recipes.
        NamespacedKey key = ((ShapedRecipe) recipe).getKey();
        if (recipes.containsKey(key)) return false;
        recipes.put(key, recipe);
        return true;
    }

    public boolean removeRecipe(NamespacedKey key) { return recipes.remove(key) != null; }
    public Collection<Recipe> getRecipes() { return new ArrayList<>(recipes.values()); }
    public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }

    /** Loads a plugin jar: its plugin.yml, then its main class. */
    public JavaPlugin loadPlugin(File jar) throws IOException, ReflectiveOperationException {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        return loadPlugin(loader, loader.findResource("plugin.yml"));
    }

    /** Reads plugin.yml, registers its commands and creates the main class; onEnable is left to enablePlugins. */
    public JavaPlugin loadPlugin(ClassLoader loader, URL pluginYml) throws IOException, ReflectiveOperationException {
        PluginDescriptionFile description;
        try (InputStream in = pluginYml.openStream()) {
            description = new PluginDescriptionFile(in);
        }
        description.getCommands().forEach((name, info) -> commands.put(name.toLowerCase(),
                new PluginCommand(name, info.get("usage") == null ? null : String.valueOf(info.get("usage")))));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description);
        plugins.add(plugin);
        return plugin;
    }

    public void enablePlugins() {
        for (JavaPlugin plugin : plugins) {
            plugin.getLogger().info("Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
            try {
                plugin.onEnable();
            } catch (RuntimeException e) {
                print("Error occurred while enabling " + plugin.getName() + ": " + e);
                e.printStackTrace(System.out);
            }
        }
    }

    public void disablePlugins() {
        for (JavaPlugin plugin : plugins) {
            plugin.getLogger().info("Disabling " + plugin.getName());
            try {
                plugin.onDisable();
            } catch (RuntimeException e) {
                print("Error occurred while disabling " + plugin.getName() + ": " + e);
                e.printStackTrace(System.out);
            }
            scheduler.cancelTasks(plugin);
            pluginManager.unregisterAll(plugin);
        }
        plugins.clear();
    }

    /** Runs a command line as the sender typed it, without the leading slash. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Completions for the last word of the line; a line ending in a space asks about a new, empty word. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.stripLeading().split(" ", -1);
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null || words.length < 2) return new ArrayList<>();
        return command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Login: AsyncPlayerPreLoginEvent, which may refuse the player, then PlayerJoinEvent. */
    public Player join(String name, boolean op) {
        AsyncPlayerPreLoginEvent login = new AsyncPlayerPreLoginEvent(name, Player.offlineUuid(name));
        pluginManager.callEvent(login);
        if (login.getLoginResult() != AsyncPlayerPreLoginEvent.Result.ALLOWED) {
            print("[" + name + " refused] " + ChatColor.stripColor(login.getKickMessage()));
            return null;
        }
        Player player = new Player(this, name, new Location(world, 0.5, 64, 0.5));
        player.setOp(op);
        online.put(name, player);
        knownNames.put(player.getUniqueId(), name);
        print(name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /** PlayerQuitEvent, then the player is offline. */
    public void disconnect(Player player) {
        if (!player.isOnline()) return;
        pluginManager.callEvent(new PlayerQuitEvent(player));
        online.remove(player.getName());
        player.markOffline();
        print(player.getName() + " left the game");
    }

    public void tick() { scheduler.tick(); }
}
