/*
 * Static helpers that run work through the Bukkit scheduler, on the main thread or asynchronously,
 * plus a private cached thread pool for work outside the scheduler. Timers made by runTimer,
 * runTimerTracked and runTimerAsync are recorded under the class name of their caller, read from
 * the stack, so cancelTasksOf can cancel all of that class's timers at once; no other helper
 * records its task. The If variants run the Runnable at once on the current thread when schedule
 * is false.
 */
package CinematicStudio.recording;

import dev.lone.CinematicStudio.Main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class Tasks
{
    /**
     * Keyed by the class name from the stack trace, which has the same form as Class.getName, so
     * cancelTasksOf finds the lists. Lists are emptied there but their map entries stay.
     */
    private static final HashMap<String, List<BukkitTask>> tasksByCaller = new HashMap<>();

    /**
     * If a scheduling method is reached through another wrapper, the wrapper's class is recorded;
     * a nested class records as Outer$Inner, so cancelTasksOf(Outer.class) does not reach it.
     */
    private static String callerClassName()
    {
        // skips getStackTrace, this method and the scheduling method that called it
        return Thread.currentThread().getStackTrace()[3].getClassName();
    }

    /**
     * An unknown class does nothing. Otherwise every task in the list is cancelled and removed,
     * leaving an empty list that later timers of the same caller add to.
     */
    public static void cancelTasksOf(Class<?> caller)
    {
        List<BukkitTask> tasks = tasksByCaller.get(caller.getName());
        if(tasks != null)
        {
            ListIterator<BukkitTask> iterator = tasks.listIterator();
            while (iterator.hasNext())
            {
                BukkitTask task = iterator.next();
                if(task != null)
                    task.cancel();
                iterator.remove();
            }
        }
    }

    // ----- SYNC TASKS -----
    public static BukkitScheduler getScheduler()
    {
        return Bukkit.getServer().getScheduler();
    }

    public static void runSync(Runnable r)
    {
        Bukkit.getScheduler().runTask(Main.getInstance(), r);
    }

    public static void runLater(Runnable r, long delay)
    {
        Bukkit.getScheduler().runTaskLater(Main.getInstance(), r, delay);
    }

    /**
     * With schedule false, delay is ignored and r runs now on the caller's thread.
     */
    public static void runLaterIf(Runnable r, long delay, boolean schedule)
    {
        if (schedule)
        {
            Bukkit.getScheduler().runTaskLater(Main.getInstance(), r, delay);
        } else
        {
            r.run();
        }
    }

    public static BukkitTask runTimer(Consumer<BukkitRunnable> r, long delay, long ticks)
    {
        // delay and ticks count server ticks: delay 0 and ticks 20 runs at once and then about
        // once a second.
        BukkitTask bTask = new ConsumerSyncTask(r).runTaskTimer(Main.getInstance(), delay, ticks);
        tasksByCaller.computeIfAbsent(callerClassName(), s -> new ArrayList<>()).add(bTask);
        return bTask;
    }

    public static void runTimerTracked(Runnable r, long ticks)
    {
        // The period is also the first delay, so with ticks 20 the first run comes 20 ticks later,
        // not at once.
        BukkitTask bTask = Bukkit.getScheduler().runTaskTimer(Main.getInstance(), r, ticks, ticks);
        tasksByCaller.computeIfAbsent(callerClassName(), s -> new ArrayList<>()).add(bTask);
    }

    // ----- ASYNC TASKS -----

    public static void runAsync(Runnable r)
    {
        Bukkit.getScheduler().runTaskAsynchronously(Main.getInstance(), r);
    }

    public static BukkitTask runTimerAsync(Consumer<BukkitRunnable> r, long delay, long ticks)
    {
        BukkitTask bTask = new ConsumerTask(r).runTaskTimerAsynchronously(Main.getInstance(), delay, ticks);
        tasksByCaller.computeIfAbsent(callerClassName(), s -> new ArrayList<>()).add(bTask);
        return bTask;
    }

    public static void runLaterAsync(Runnable r, long delay)
    {
        Bukkit.getScheduler().runTaskLaterAsynchronously(Main.getInstance(), r, delay);
    }

    /**
     * Unlike runAsync, a true schedule submits to the private pool rather than the Bukkit
     * scheduler.
     */
    public static void runAsyncIf(Runnable r, boolean schedule)
    {
        if (schedule)
        {
            asyncExecutor.submit(r);
        } else
        {
            r.run();
        }
    }

    public static void runIf(Runnable r, boolean schedule)
    {
        // Delay 0 still goes through runLater, so with schedule true r never runs inline.
        runIfDelayed(r, schedule, 0L);
    }

    public static void runIfDelayed(Runnable r, boolean schedule, long delay)
    {
        if (schedule)
        {
            runLater(r, delay);
        } else
        {
            r.run();
        }
    }

    // ----- EXTENDED ASYNC -----
    private static final ExecutorService asyncExecutor = Executors.newCachedThreadPool();

    public static void submitAsync(Runnable r)
    {
        asyncExecutor.submit(r);
    }

    /**
     * delay is milliseconds here, not ticks; an interrupt cuts the sleep short, but r still runs.
     */
    public static void runAfterSleepAsync(Runnable r, int delay)
    {
        asyncExecutor.submit(() ->
        {
            try
            {
                Thread.sleep(delay);
            } catch (InterruptedException ignored)
            { }
            r.run();
        });
    }

    /**
     * r runs once, and only after the sleeping thread is interrupted, which cancelling the returned
     * future with true does. Until then the loop does nothing.
     */
    public static Future<?> runLoopAsync(InterruptAction r, int delay)
    {
        // Cancelling with false does not interrupt, so the loop keeps its thread and r never runs.
        return asyncExecutor.submit(() ->
        {
            try
            {
                while (true)
                {
                    Thread.sleep(delay);
                }

            } catch (InterruptedException interruptedException)
            {
                r.run();
            }
        });
    }
}
