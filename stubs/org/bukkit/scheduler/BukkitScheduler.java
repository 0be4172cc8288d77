// Stand-in for the Minecraft server (Bukkit API): tasks and timers run on the ticks of the main
// thread, async tasks on other threads; a task that throws is logged and a timer goes on.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private static class Task {
        final JavaPlugin plugin;
        final Runnable runnable;
        final long period;
        long next;

        Task(JavaPlugin plugin, Runnable runnable, long next, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }
    }

    private final List<Task> tasks = new ArrayList<>();
    private final ExecutorService async = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "Scheduler async");
        thread.setDaemon(true);
        return thread;
    });
    private long tick;

    public synchronized void runTask(JavaPlugin plugin, Runnable task) {
        runTaskLater(plugin, task, 1);
    }

    public synchronized void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(new Task(plugin, task, tick + Math.max(1, delay), 0));
    }

    public synchronized void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        // Any period below 1 repeats every tick here, where Bukkit turns 0 into 1 but a negative
        // period into a single run.
        tasks.add(new Task(plugin, task, tick + Math.max(1, delay), Math.max(1, period)));
    }

    public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
        // Starts at once, where Bukkit hands an async task to its pool on the next tick.
        async.execute(() -> run(task));
    }

    public synchronized void cancelTasks(JavaPlugin plugin) {
        tasks.removeIf(t -> t.plugin == plugin);
    }

    /** One server tick, on the calling (main) thread. */
    public void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            tick++;
            for (Task t : tasks)
                if (t.next <= tick)
                    due.add(t);
            tasks.removeIf(t -> t.next <= tick && t.period == 0);
        }
        for (Task t : due) {
            synchronized (this) {
                if (t.period > 0 && !tasks.contains(t))
                    continue;
                t.next += t.period;
            }
            run(t.runnable);
        }
    }

    private static void run(Runnable task) {
        try {
            task.run();
        } catch (Throwable t) {
            Logger.getLogger("Minecraft").log(Level.WARNING, "Task " + task.getClass().getName() + " generated an exception", t);
        }
    }
}
