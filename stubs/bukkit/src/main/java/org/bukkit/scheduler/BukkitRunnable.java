// Stand-in for the Bukkit API's BukkitRunnable: a Runnable that schedules itself once and can cancel itself.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Offers only the two timer schedulers, not Bukkit's runTask, runTaskLater and their forms.
 */
public abstract class BukkitRunnable implements Runnable
{
    private BukkitTask task;

    public synchronized void cancel()
    {
        if (task == null)
            throw new IllegalStateException("Not scheduled yet");
        task.cancel();
    }

    public synchronized BukkitTask runTaskTimer(Plugin plugin, long delay, long period)
    {
        checkNotYetScheduled();
        return task = Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period);
    }

    public synchronized BukkitTask runTaskTimerAsynchronously(Plugin plugin, long delay, long period)
    {
        checkNotYetScheduled();
        return task = Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, this, delay, period);
    }

    private void checkNotYetScheduled()
    {
        if (task != null)
            throw new IllegalStateException("Already scheduled");
    }
}
