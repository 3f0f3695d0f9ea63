/*
 * Builds an in-memory registry of teams from the "teams" section of the plugin config and answers
 * case-insensitive lookups against it. The constructor loads the registry once, and reload clears
 * it and reads the section again. Map keys are lowercased config keys, while each TeamInfo keeps
 * its key as written.
 */
package com.solrovo.memorysmp.team;

import com.solrovo.memorysmp.MemorySMPPlugin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;

public class TeamManager {

    private final MemorySMPPlugin plugin;
    /**
     * Keyed by lowercased team key; insertion order follows the order the section's keys are read,
     * which getTeamNames exposes.
     */
    private final Map<String, TeamInfo> teams;

    public TeamManager(MemorySMPPlugin plugin) {
        this.plugin = plugin;
        this.teams = new LinkedHashMap<>();
        loadTeams();
    }

    public void reload() {
        // Clearing first drops teams that are no longer in the section.
        teams.clear();
        loadTeams();
    }

    private void loadTeams() {
        ConfigurationSection section = plugin.getConfig().getConfigurationSection("teams");
        // A missing "teams" section leaves the registry empty instead of failing.
        if (section == null) return;

        for (String key : section.getKeys(false)) {
            String display = section.getString(key + ".display", key.toUpperCase());
            String gradStart = section.getString(key + ".gradient-start", "#FFFFFF");
            String gradEnd = section.getString(key + ".gradient-end", "#AAAAAA");
            // Keys differing only in case, such as "Red" and "red", map to the same entry, so the
            // one read later replaces the earlier.
            teams.put(key.toLowerCase(), new TeamInfo(key, display, gradStart, gradEnd));
        }
    }

    public TeamInfo getTeam(String teamName) {
        // Returns null for an unknown name; a null name throws NullPointerException from
        // toLowerCase.
        return teams.get(teamName.toLowerCase());
    }

    public boolean teamExists(String teamName) {
        return teams.containsKey(teamName.toLowerCase());
    }

    public Set<String> getTeamNames() {
        // Returns the map's live key view, so it reflects later reloads.
        return teams.keySet();
    }

    public static class TeamInfo {
        private final String id;
        private final String display;
        private final String gradientStart;
        private final String gradientEnd;

        public TeamInfo(String id, String display, String gradientStart, String gradientEnd) {
            this.id = id;
            this.display = display;
            this.gradientStart = gradientStart;
            this.gradientEnd = gradientEnd;
        }

        public String getId() { return id; }
        public String getDisplay() { return display; }
        public String getGradientStart() { return gradientStart; }
        public String getGradientEnd() { return gradientEnd; }
    }
}
