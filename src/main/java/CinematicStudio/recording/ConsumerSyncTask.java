/*
 * BukkitRunnable that passes itself to a raw Consumer on each run, so the callback can cancel
 * itself; Tasks.runTimer schedules it on the main thread.
 */
package CinematicStudio.recording;

import java.util.function.Consumer;

import org.bukkit.scheduler.BukkitRunnable;

class ConsumerSyncTask extends BukkitRunnable
{
    final Consumer consumer;

    ConsumerSyncTask(Consumer consumer)
    {
        this.consumer = consumer;
    }

    @Override
    public void run()
    {
        consumer.accept(this);
    }
}
