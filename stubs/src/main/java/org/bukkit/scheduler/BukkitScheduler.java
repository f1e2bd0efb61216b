// Stand-in for the Bukkit API 1.21 (org.bukkit.scheduler.BukkitScheduler): main-thread timers, run by tick().
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // As on a server, a delay of 0 runs the task on the next tick.
        BukkitTask bukkitTask = new BukkitTask(task, currentTick + Math.max(1, delay), Math.max(1, period));
        tasks.add(bukkitTask);
        return bukkitTask;
    }

    // Stand-in's own: one server tick, called by the stand-in server 20 times a second.
    public void tick() {
        currentTick++;
        tasks.removeIf(BukkitTask::isCancelled);
        for (BukkitTask task : new ArrayList<>(tasks)) {
            if (!task.isCancelled() && task.nextRun <= currentTick) {
                task.nextRun += task.period;
                task.task.run();
            }
        }
    }
}
