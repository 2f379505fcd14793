// Stand-in for the Bukkit API: a plain replacement holding only what the GlobalShop plugin calls.
package org.bukkit.scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.Plugin;

/**
 * One thread stands for the server's main thread, a small pool for its async workers; a tick is
 * 50 ms.
 */
public abstract class BukkitRunnable implements Runnable {
    private static final ThreadFactory daemons = runnable -> {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        return thread;
    };
    private static final ScheduledExecutorService mainThread = Executors.newSingleThreadScheduledExecutor(daemons);
    private static final ScheduledExecutorService asyncWorkers = Executors.newScheduledThreadPool(2, daemons);

    /**
     * The plugin argument is ignored here, while Bukkit rejects a null or disabled plugin and a
     * runnable scheduled twice.
     */
    public BukkitTask runTask(Plugin plugin) {
        return schedule(mainThread, 0L, 0L);
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin) {
        return schedule(asyncWorkers, 0L, 0L);
    }

    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        return schedule(mainThread, delay, Math.max(1L, period));
    }

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, long delay, long period) {
        return schedule(asyncWorkers, delay, Math.max(1L, period));
    }

    private BukkitTask schedule(ScheduledExecutorService executor, long delay, long period) {
        // as on the server, a task that throws is logged and a repeating one keeps its place
        Runnable task = () -> {
            try {
                run();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        };
        if (period > 0L) {
            executor.scheduleAtFixedRate(task, delay * 50L, period * 50L, TimeUnit.MILLISECONDS);
        } else {
            executor.schedule(task, delay * 50L, TimeUnit.MILLISECONDS);
        }
        return new BukkitTask() {
        };
    }
}
