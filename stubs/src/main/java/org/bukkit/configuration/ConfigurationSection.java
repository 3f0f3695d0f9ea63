// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Values by dotted path; nested maps are sections, and keys keep the order they were read or set in. */
public class ConfigurationSection {
    protected final Map<String, Object> values = new LinkedHashMap<>();

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            keys.add(e.getKey());
            if (deep && e.getValue() instanceof ConfigurationSection s) {
                for (String sub : s.getKeys(true)) keys.add(e.getKey() + "." + sub);
            }
        }
        return keys;
    }

    /**
     * There are no defaults here to fall back on, and an empty path is looked up as a key rather
     * than giving this section back as Bukkit does.
     */
    public Object get(String path) {
        ConfigurationSection section = this;
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length - 1; i++) {
            if (!(section.values.get(parts[i]) instanceof ConfigurationSection next)) return null;
            section = next;
        }
        return section.values.get(parts[parts.length - 1]);
    }

    public boolean contains(String path) { return get(path) != null; }

    public void set(String path, Object value) {
        ConfigurationSection section = this;
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = section.values.get(parts[i]);
            if (!(next instanceof ConfigurationSection)) {
                if (value == null) return;
                next = new ConfigurationSection();
                section.values.put(parts[i], next);
            }
            section = (ConfigurationSection) next;
        }
        String last = parts[parts.length - 1];
        if (value == null) section.values.remove(last);
        else section.values.put(last, value instanceof Map<?, ?> map ? fromMap(map) : value);
    }

    public String getString(String path) { return getString(path, null); }

    public String getString(String path, String def) {
        Object v = get(path);
        return v == null || v instanceof ConfigurationSection ? def : v.toString();
    }

    public int getInt(String path) { return getInt(path, 0); }

    public int getInt(String path, int def) { return get(path) instanceof Number n ? n.intValue() : def; }

    public double getDouble(String path) { return getDouble(path, 0); }

    public double getDouble(String path, double def) { return get(path) instanceof Number n ? n.doubleValue() : def; }

    public boolean getBoolean(String path) { return getBoolean(path, false); }

    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean b ? b : def; }

    /**
     * Every non-null element is turned into a string here, while Bukkit keeps only strings and
     * primitive wrappers and skips other elements such as maps.
     */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> raw) {
            for (Object o : raw) if (o != null) list.add(o.toString());
        }
        return list;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection s ? s : null;
    }

    protected static ConfigurationSection fromMap(Map<?, ?> map) {
        ConfigurationSection section = new ConfigurationSection();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            Object v = e.getValue();
            section.values.put(String.valueOf(e.getKey()), v instanceof Map<?, ?> m ? fromMap(m) : v);
        }
        return section;
    }

    protected Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            map.put(e.getKey(), e.getValue() instanceof ConfigurationSection s ? s.toMap() : e.getValue());
        }
        return map;
    }
}
