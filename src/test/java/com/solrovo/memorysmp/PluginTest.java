package com.solrovo.memorysmp;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandIn;

/**
 * Loads the plugin from the test class path through the stand-in server, as the start command
 * does from the jar: plugin.yml, then onEnable. Each test gets its own server folder.
 */
public abstract class PluginTest {
    @TempDir
    protected File dir;
    protected Server server;
    protected StandIn host;
    protected MemorySMPPlugin plugin;

    @BeforeEach
    void startServer() throws Exception {
        server = new Server(dir, null);
        host = new StandIn(server);
        ClassLoader loader = getClass().getClassLoader();
        plugin = (MemorySMPPlugin) server.loadPlugin(loader, loader.getResource("plugin.yml"));
        server.enablePlugins();
    }

    @AfterEach
    void stopServer() {
        server.disablePlugins();
    }

    protected void ticks(int count) throws InterruptedException {
        host.waitTicks(count, false);
    }

    protected List<String> output() {
        return server.getOutput();
    }

    /** True when some printed line contains the text. */
    protected boolean printed(String text) {
        return output().stream().anyMatch(line -> line.contains(text));
    }

    protected File dataFile(String name) {
        return new File(plugin.getDataFolder(), "playerdata/" + Player.offlineUuid(name) + ".yml");
    }

    protected YamlConfiguration data(String name) {
        return YamlConfiguration.loadConfiguration(dataFile(name));
    }

    /** Edits config.yml on disk, then reloads the plugin as /memory reload does. */
    protected void config(String path, Object value) throws IOException {
        File file = new File(plugin.getDataFolder(), "config.yml");
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        yml.set(path, value);
        yml.save(file);
        plugin.reloadPlugin();
    }
}
