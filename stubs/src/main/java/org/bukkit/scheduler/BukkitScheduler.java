// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/** Runs tasks on the main thread, 20 ticks a second; tick() advances one tick. */
public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;
    private int nextId = 1;

    public BukkitTask runTask(Plugin plugin, Runnable task) { return runTaskTimer(plugin, task, 1, -1); }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return runTaskTimer(plugin, task, delay, -1); }

    /** A period of -1 runs the task once; a delay below 1 tick waits for the next tick. */
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(nextId++, plugin, task, currentTick + Math.max(1, delay), period);
        tasks.add(scheduled);
        return scheduled;
    }

    public void cancelTask(int taskId) {
        for (BukkitTask t : tasks) if (t.getTaskId() == taskId) t.cancel();
    }

    public void cancelTasks(Plugin plugin) {
        for (BukkitTask t : tasks) if (t.getOwner() == plugin) t.cancel();
    }

    public void tick() {
        currentTick++;
        for (BukkitTask t : new ArrayList<>(tasks)) {
            try {
                t.runIfDue(currentTick);
            } catch (RuntimeException e) {
                t.getOwner().getLogger().warning("Task #" + t.getTaskId() + " generated an exception: " + e);
                e.printStackTrace(System.out);
            }
        }
        tasks.removeIf(BukkitTask::isCancelled);
    }
}
