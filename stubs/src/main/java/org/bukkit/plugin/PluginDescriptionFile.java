// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** What plugin.yml says: name, main class, version and the commands it declares. */
public class PluginDescriptionFile {
    private final String name;
    private final String main;
    private final String version;
    private final Map<String, Map<String, Object>> commands = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        Map<String, Object> yml = new Yaml().load(stream);
        this.name = String.valueOf(yml.get("name"));
        this.main = String.valueOf(yml.get("main"));
        this.version = String.valueOf(yml.get("version"));
        if (yml.get("commands") instanceof Map<?, ?> declared) {
            declared.forEach((k, v) -> commands.put(String.valueOf(k),
                    v instanceof Map<?, ?> m ? (Map<String, Object>) m : new LinkedHashMap<>()));
        }
    }

    public String getName() { return name; }
    public String getMain() { return main; }
    public String getVersion() { return version; }
    public Map<String, Map<String, Object>> getCommands() { return commands; }
}
