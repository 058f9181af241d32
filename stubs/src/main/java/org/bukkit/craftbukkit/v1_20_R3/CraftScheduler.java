// Stand-in (stubs/) for the server scheduler: main-thread tasks run on the server's ticks (20 a
// second), async tasks on a pool. A task that throws is logged, as on a real server.
package org.bukkit.craftbukkit.v1_20_R3;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class CraftScheduler implements BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private final ScheduledExecutorService pool = Executors.newScheduledThreadPool(4, r -> {
        Thread t = new Thread(r, "Scheduler pool");
        t.setDaemon(true);
        return t;
    });
    private long currentTick;

    final class Task implements BukkitTask {
        private final Plugin owner;
        private final Runnable body;
        private final long period;
        private long next;
        private volatile boolean cancelled;
        private Future<?> future;

        Task(Plugin owner, Runnable body, long delay, long period) {
            this.owner = owner;
            this.body = body;
            this.period = period;
            this.next = currentTick + Math.max(1, delay);
        }

        @Override
        public void cancel() {
            cancelled = true;
            if (future != null) future.cancel(false);
        }

        void run() {
            if (cancelled) return;
            try {
                body.run();
            } catch (Throwable e) {
                Bukkit.getLogger().log(Level.WARNING, "A task of " + owner.getName() + " generated an exception", e);
            }
        }
    }

    private synchronized Task keep(Task t) {
        tasks.add(t);
        return t;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return keep(new Task(plugin, task, 0, 0));
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // A negative period makes the task repeat every tick here, whereas Bukkit runs it only
        // once; a period of zero becomes one tick in both.
        return keep(new Task(plugin, task, delay, Math.max(1, period)));
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        Task t = new Task(plugin, task, 0, 0);
        t.future = pool.submit(t::run);
        return keep(t);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        Task t = new Task(plugin, task, 0, 0);
        // As with runTaskTimer, a negative period repeats the task here instead of running it
        // once.
        t.future = pool.scheduleAtFixedRate(t::run, delay * 50, Math.max(1, period) * 50, TimeUnit.MILLISECONDS);
        return keep(t);
    }

    /** One server tick: runs the main-thread tasks that are due. */
    void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            tasks.removeIf(t -> t.cancelled || t.future != null && t.future.isDone());
            for (Task t : tasks) if (t.future == null && t.next <= currentTick) due.add(t);
        }
        for (Task t : due) {
            t.run();
            synchronized (this) {
                if (t.period <= 0) tasks.remove(t);
                else t.next += t.period;
            }
        }
    }

    synchronized void cancelTasks(Plugin plugin) {
        for (Task t : tasks) if (t.owner == plugin) t.cancel();
    }
}
