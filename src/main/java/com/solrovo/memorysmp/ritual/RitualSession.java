package com.solrovo.memorysmp.ritual;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.boss.BossBar;

/**
 * Data class representing an active revival ritual session
 */
public class RitualSession {
    
    /**
     * All timing is based on wall-clock time from startTime rather than counted ticks, so server
     * lag does not lengthen the ritual.
     */
    private final UUID ownerUUID;            // Player who started the ritual
    private final UUID targetUUID;           // Player being revived
    private final String targetName;
    private final Location headLocation;     // Where the head is placed
    private final BossBar bossBar;
    private final long startTime;
    private final int durationSeconds;
    /**
     * Stays 0 until setTaskId is called after the task is scheduled.
     */
    private int taskId;
    private boolean active;
    
    public RitualSession(UUID ownerUUID, UUID targetUUID, String targetName, 
                         Location headLocation, BossBar bossBar, int durationSeconds) {
        this.ownerUUID = ownerUUID;
        this.targetUUID = targetUUID;
        this.targetName = targetName;
        this.headLocation = headLocation;
        this.bossBar = bossBar;
        this.startTime = System.currentTimeMillis();
        this.durationSeconds = durationSeconds;
        this.active = true;
    }
    
    public UUID getOwnerUUID() {
        return ownerUUID;
    }
    
    public UUID getTargetUUID() {
        return targetUUID;
    }
    
    public String getTargetName() {
        return targetName;
    }
    
    public Location getHeadLocation() {
        return headLocation;
    }
    
    public BossBar getBossBar() {
        return bossBar;
    }
    
    public long getStartTime() {
        return startTime;
    }
    
    public int getDurationSeconds() {
        return durationSeconds;
    }
    
    public int getTaskId() {
        return taskId;
    }
    
    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
    
    public boolean isActive() {
        return active;
    }
    
    public void setActive(boolean active) {
        this.active = active;
    }
    
    /**
     * Gets the progress percentage (0.0 to 1.0)
     * @return Progress as decimal
     */
    public double getProgress() {
        long elapsed = System.currentTimeMillis() - startTime;
        // The 1000L makes the product a long, so a large duration does not overflow int.
        long total = durationSeconds * 1000L;
        // With 600 s and 150000 ms elapsed: 1 − 150000/600000 = 0.75.
        double progress = 1.0 - ((double) elapsed / total);
        // Clamped so the boss bar never gets a value outside 0.0–1.0 once time runs past the end.
        return Math.max(0.0, Math.min(1.0, progress));
    }
    
    /**
     * Checks whether the ritual duration has elapsed
     * @return true if the ritual time is up
     */
    public boolean isExpired() {
        long elapsed = System.currentTimeMillis() - startTime;
        // A duration of 0 counts as expired on the first check.
        return elapsed >= (durationSeconds * 1000L);
    }
    
    /**
     * Gets the remaining time in seconds
     * @return Remaining seconds
     */
    public int getRemainingSeconds() {
        long elapsed = System.currentTimeMillis() - startTime;
        long remaining = (durationSeconds * 1000L) - elapsed;
        // Integer division floors the value, so 1999 ms left shows 1 s and the final partial
        // second shows 0.
        return (int) Math.max(0, remaining / 1000);
    }
}
