/*
 * Carries one player's identity, memory count, elimination and revive flags, optional team and
 * optional spawn location as a mutable bean. Only the UUID is fixed at construction. Team and
 * spawn location start null, and hasTeam and hasSpawnLocation just test for null, so setting
 * either to null clears it.
 */
package com.solrovo.memorysmp.data;

import java.util.UUID;

import org.bukkit.Location;

/**
 * One player's state. Plain fields only: clamping, saving and elimination are left to the
 * managers.
 */
public class PlayerData {

    private final UUID uuid;
    private String playerName;
    /**
     * Stored as given: setMemory accepts any int, including negatives or values above the maximum.
     */
    private int memory;
    /**
     * Neither out nor revivedBefore is set by the constructor, so both start false.
     */
    private boolean out;
    private boolean revivedBefore;
    private String team;
    private Location spawnLocation;

    public PlayerData(UUID uuid, String playerName, int memory) {
        this.uuid = uuid;
        this.playerName = playerName;
        this.memory = memory;
    }

    public UUID getUuid() { return uuid; }

    public String getPlayerName() { return playerName; }
    public void setPlayerName(String playerName) { this.playerName = playerName; }

    public int getMemory() { return memory; }
    public void setMemory(int memory) { this.memory = memory; }

    public boolean isOut() { return out; }
    public void setOut(boolean out) { this.out = out; }

    public boolean isRevivedBefore() { return revivedBefore; }
    public void setRevivedBefore(boolean revivedBefore) { this.revivedBefore = revivedBefore; }

    public String getTeam() { return team; }
    public void setTeam(String team) { this.team = team; }
    public boolean hasTeam() { return team != null; }

    public Location getSpawnLocation() { return spawnLocation; }
    public void setSpawnLocation(Location spawnLocation) { this.spawnLocation = spawnLocation; }
    public boolean hasSpawnLocation() { return spawnLocation != null; }
}
