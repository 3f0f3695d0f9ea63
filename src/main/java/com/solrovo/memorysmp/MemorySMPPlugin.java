/*
 * Serves as the plugin's entry point. On enable it builds one instance of each manager and GUI,
 * registers the custom recipes, the event listeners and the memory command, and then loads data
 * for players who are already online. On disable it cancels rituals, saves player data and clears
 * nametags. Listeners and the command are handed the plugin itself and reach the managers through
 * its getters, so the objects held in these fields are the state they all share. A static
 * reference lets code that has no plugin handle reach the same instance.
 */
package com.solrovo.memorysmp;

import com.solrovo.memorysmp.commands.MemoryCommand;
import com.solrovo.memorysmp.commands.MemoryTabCompleter;
import com.solrovo.memorysmp.config.ConfigManager;
import com.solrovo.memorysmp.data.PlayerDataManager;
import com.solrovo.memorysmp.gui.RecipeGUI;
import com.solrovo.memorysmp.gui.RelicGUI;
import com.solrovo.memorysmp.items.CustomItemManager;
import com.solrovo.memorysmp.items.EchoFragmentListener;
import com.solrovo.memorysmp.listeners.ChestPopulateListener;
import com.solrovo.memorysmp.listeners.DeathListener;
import com.solrovo.memorysmp.listeners.GUIListener;
import com.solrovo.memorysmp.listeners.ItemUseListener;
import com.solrovo.memorysmp.listeners.JoinQuitListener;
import com.solrovo.memorysmp.listeners.KillListener;
import com.solrovo.memorysmp.listeners.RecipeDiscoverListener;
import com.solrovo.memorysmp.listeners.RestrictionListener;
import com.solrovo.memorysmp.listeners.RitualListener;
import com.solrovo.memorysmp.memory.MemoryManager;
import com.solrovo.memorysmp.nametag.NametagManager;
import com.solrovo.memorysmp.out.OutManager;
import com.solrovo.memorysmp.recipes.RecipeManager;
import com.solrovo.memorysmp.restrictions.RestrictionManager;
import com.solrovo.memorysmp.ritual.RitualManager;
import com.solrovo.memorysmp.team.TeamManager;
import com.solrovo.memorysmp.util.ConsoleArt;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public final class MemorySMPPlugin extends JavaPlugin {

    /**
     * Static handle returned by getInstance. It stays null until onEnable assigns it, so any
     * caller that runs before enable gets null.
     */
    private static MemorySMPPlugin instance;

    // Managers
    private ConfigManager configManager;
    private PlayerDataManager playerDataManager;
    private MemoryManager memoryManager;
    private NametagManager nametagManager;
    private TeamManager teamManager;
    private CustomItemManager customItemManager;
    private RestrictionManager restrictionManager;
    private OutManager outManager;
    private RitualManager ritualManager;
    private RecipeManager recipeManager;
    private RecipeGUI recipeGUI;
    private RelicGUI relicGUI;

    @Override
    public void onEnable() {
        instance = this;

        // Print fancy startup
        ConsoleArt.printStartup(this);

        // Initialize config manager first
        this.configManager = new ConfigManager(this);

        // Initialize all managers
        this.playerDataManager = new PlayerDataManager(this);
        // Every manager and GUI below receives the plugin itself. A constructor that calls one of
        // the getters sees only the managers assigned above it and gets null for the rest, so
        // reordering these lines can change what a constructor finds.
        this.teamManager = new TeamManager(this);
        this.memoryManager = new MemoryManager(this);
        this.nametagManager = new NametagManager(this);
        this.customItemManager = new CustomItemManager(this);
        this.restrictionManager = new RestrictionManager(this);
        this.outManager = new OutManager(this);
        this.ritualManager = new RitualManager(this);
        this.recipeManager = new RecipeManager(this);
        this.recipeGUI = new RecipeGUI(this);
        this.relicGUI = new RelicGUI(this);

        // Register custom recipes
        recipeManager.registerAllRecipes();

        // Register listeners
        registerListeners();

        // Register commands
        registerCommands();

        // Load data for online players
        Bukkit.getOnlinePlayers().forEach(player -> {
            // Bukkit.getOnlinePlayers is non-empty here only when the plugin is enabled while
            // players are already connected. Their join events fired before the listeners above
            // were registered, so their data is loaded and their nametags are drawn here instead.
            playerDataManager.loadPlayerData(player.getUniqueId());
            nametagManager.updateNametag(player);
        });

        getLogger().info("RG_Memory_SMP v" + getDescription().getVersion() + " has been enabled!");
        getLogger().info("Made by Pixelwright");
    }

    /**
     * Each manager is null-checked so that a shutdown following an incomplete onEnable does not
     * throw on an unassigned field. Rituals are cancelled ahead of the save, and nametags are
     * cleaned up last.
     */
    @Override
    public void onDisable() {
        // Cancel any active rituals
        if (ritualManager != null) {
            ritualManager.cancelAllRituals();
        }

        // Save all player data
        if (playerDataManager != null) {
            playerDataManager.saveAllData();
        }

        // Clean up nametags
        if (nametagManager != null) {
            nametagManager.cleanup();
        }

        // Print fancy shutdown
        ConsoleArt.printShutdown(this);

        getLogger().info("RG_Memory_SMP has been disabled!");
        getLogger().info("Made by Pixelwright");
    }

    /**
     * All listeners are registered under this plugin, so Bukkit drops them when the plugin is
     * disabled. Each one gets the plugin so it can reach the managers through the getters.
     */
    private void registerListeners() {
        Bukkit.getPluginManager().registerEvents(new DeathListener(this), this);
        Bukkit.getPluginManager().registerEvents(new KillListener(this), this);
        Bukkit.getPluginManager().registerEvents(new ItemUseListener(this), this);
        Bukkit.getPluginManager().registerEvents(new RestrictionListener(this), this);
        Bukkit.getPluginManager().registerEvents(new JoinQuitListener(this), this);
        Bukkit.getPluginManager().registerEvents(new RitualListener(this), this);
        Bukkit.getPluginManager().registerEvents(new RecipeDiscoverListener(this), this);
        Bukkit.getPluginManager().registerEvents(new EchoFragmentListener(this), this);
        Bukkit.getPluginManager().registerEvents(new GUIListener(this), this);
        Bukkit.getPluginManager().registerEvents(new ChestPopulateListener(this), this);
    }

    private void registerCommands() {
        // getCommand returns null when the command is not declared in the plugin's descriptor. In
        // that case no executor or tab completer is attached.
        PluginCommand memoryCommand = getCommand("memory");
        if (memoryCommand != null) {
            memoryCommand.setExecutor(new MemoryCommand(this));
            memoryCommand.setTabCompleter(new MemoryTabCompleter(this));
        }
    }

    // Reload configuration
    public void reloadPlugin() {
        // The config is reloaded first, so the team and recipe reloads that follow run after the
        // new values are in place. Player data is not reloaded. Nametags are redrawn only for
        // online players, and only after the teams have been reloaded.
        configManager.reload();
        teamManager.reload();
        recipeManager.reloadRecipes();
        Bukkit.getOnlinePlayers().forEach(player -> nametagManager.updateNametag(player));
        getLogger().info("Configuration reloaded!");
    }

    // Getters
    public static MemorySMPPlugin getInstance() {
        return instance;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public PlayerDataManager getPlayerDataManager() {
        return playerDataManager;
    }

    public MemoryManager getMemoryManager() {
        return memoryManager;
    }

    public NametagManager getNametagManager() {
        return nametagManager;
    }

    public TeamManager getTeamManager() {
        return teamManager;
    }

    public CustomItemManager getCustomItemManager() {
        return customItemManager;
    }

    public RestrictionManager getRestrictionManager() {
        return restrictionManager;
    }

    public OutManager getOutManager() {
        return outManager;
    }

    public RitualManager getRitualManager() {
        return ritualManager;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public RecipeGUI getRecipeGUI() {
        return recipeGUI;
    }

    public RelicGUI getRelicGUI() {
        return relicGUI;
    }
}
