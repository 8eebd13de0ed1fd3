// Stand-in for the Minecraft server's scheduler: sync tasks run on one main thread at 20 ticks a second, async ones
// on a pool when due; delays and periods in ticks.
package standin.server;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StandInScheduler implements BukkitScheduler
{
    private final List<Task> tasks = new ArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "Scheduler async");
        t.setDaemon(true);
        return t;
    });
    private final BlockingQueue<Runnable> immediate = new LinkedBlockingQueue<>();
    private final Thread mainThread = new Thread(this::loop, "Server thread");
    private volatile boolean running = true;
    private long tick;

    public StandInScheduler()
    {
        mainThread.setDaemon(true);
        mainThread.start();
    }

    private final class Task implements BukkitTask
    {
        private final Plugin plugin;
        private final Runnable runnable;
        private final boolean async;
        private final long period;
        private long due;
        private volatile boolean cancelled;

        private Task(Plugin plugin, Runnable runnable, boolean async, long delay, long period)
        {
            this.plugin = plugin;
            this.runnable = runnable;
            this.async = async;
            this.period = period;
            this.due = tick + Math.max(1, delay);
        }

        private void run()
        {
            try
            {
                runnable.run();
            }
            catch (Throwable t)
            {
                Logger.getLogger(plugin == null ? "Server" : plugin.getName()).log(Level.WARNING, "A task generated an exception", t);
            }
        }

        @Override
        public void cancel()
        {
            cancelled = true;
        }
    }

    private void loop()
    {
        long next = System.nanoTime();
        while (running)
        {
            List<Task> due = new ArrayList<>();
            synchronized (tasks)
            {
                tick++;
                tasks.removeIf(t -> t.cancelled);
                for (Task t : tasks)
                    if (t.due <= tick)
                        due.add(t);
                tasks.removeAll(due);
            }
            for (Task t : due)
            {
                if (t.cancelled)
                    continue;
                if (t.async)
                    pool.execute(t::run);
                else
                    t.run();
                if (t.period > 0 && !t.cancelled)
                    synchronized (tasks)
                    {
                        t.due = tick + t.period;
                        tasks.add(t);
                    }
            }
            next += 50_000_000L;
            // Between ticks the main thread runs what is handed to it at once (as the game handles packets).
            try
            {
                for (long wait = next - System.nanoTime(); wait > 0 && running; wait = next - System.nanoTime())
                {
                    Runnable now = immediate.poll(wait, TimeUnit.NANOSECONDS);
                    if (now != null)
                        now.run();
                }
            }
            catch (InterruptedException e)
            {
                return;
            }
        }
    }

    private Task schedule(Plugin plugin, Runnable task, boolean async, long delay, long period)
    {
        synchronized (tasks)
        {
            // Neither the plug-in nor its state is checked, so a null plug-in is accepted; Bukkit
            // rejects a null plug-in with IllegalArgumentException and a disabled one with
            // IllegalPluginAccessException.
            Task t = new Task(plugin, task, async, delay, period);
            tasks.add(t);
            return t;
        }
    }

    /** Runs the action on the main thread (between ticks, or after the delay in ticks) and waits for it; its failure is thrown here. */
    public void runAndWait(Runnable action, long delay)
    {
        if (Thread.currentThread() == mainThread)
            throw new IllegalStateException("Called from the main thread");
        CompletableFuture<Void> done = new CompletableFuture<>();
        Runnable task = () -> {
            try
            {
                action.run();
                done.complete(null);
            }
            catch (Throwable t)
            {
                done.completeExceptionally(t);
            }
        };
        if (delay <= 0)
            immediate.add(task);
        else
            schedule(null, task, false, delay, 0);
        done.join();
    }

    /** Stops the main thread and the pool; pending tasks never run. */
    public void shutdown()
    {
        running = false;
        mainThread.interrupt();
        pool.shutdownNow();
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task)
    {
        return schedule(plugin, task, false, 0, 0);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay)
    {
        return schedule(plugin, task, false, delay, 0);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period)
    {
        // A period below 1 becomes 1, so a negative period still repeats every tick; Bukkit also
        // turns 0 into 1 but runs a task with a negative period only once.
        return schedule(plugin, task, false, delay, Math.max(1, period));
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task)
    {
        return schedule(plugin, task, true, 0, 0);
    }

    @Override
    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay)
    {
        return schedule(plugin, task, true, delay, 0);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period)
    {
        return schedule(plugin, task, true, delay, Math.max(1, period));
    }
}
