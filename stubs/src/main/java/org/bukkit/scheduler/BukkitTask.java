// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public class BukkitTask {
    private final int taskId;
    private final Plugin owner;
    private final Runnable task;
    private final long period;
    private long nextRun;
    private boolean cancelled;

    public BukkitTask(int taskId, Plugin owner, Runnable task, long nextRun, long period) {
        this.taskId = taskId;
        this.owner = owner;
        this.task = task;
        this.nextRun = nextRun;
        this.period = period;
    }

    public int getTaskId() { return taskId; }
    public Plugin getOwner() { return owner; }
    public boolean isCancelled() { return cancelled; }
    public void cancel() { cancelled = true; }

    /** Runs the task if it is due at this tick; a repeating task is scheduled again. */
    boolean runIfDue(long tick) {
        if (cancelled || tick < nextRun) return false;
        if (period > 0) nextRun = tick + period;
        else cancelled = true;
        task.run();
        return true;
    }
}
