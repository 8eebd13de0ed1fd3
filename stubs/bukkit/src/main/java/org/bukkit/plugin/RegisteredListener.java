// Stand-in for the Bukkit API's RegisteredListener: one handler method of a listener, as registered.
package org.bukkit.plugin;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class RegisteredListener
{
    private final Listener listener;
    private final EventPriority priority;
    private final EventExecutor executor;
    private final boolean ignoreCancelled;

    public RegisteredListener(Listener listener, EventExecutor executor, EventPriority priority, boolean ignoreCancelled)
    {
        this.listener = listener;
        this.priority = priority;
        this.executor = executor;
        this.ignoreCancelled = ignoreCancelled;
    }

    public Listener getListener()
    {
        return listener;
    }

    public EventPriority getPriority()
    {
        return priority;
    }

    /** Runs the handler, unless it ignores cancelled events and this one is cancelled. */
    public void callEvent(Event event) throws Exception
    {
        if (ignoreCancelled && event instanceof Cancellable c && c.isCancelled())
            return;
        executor.execute(listener, event);
    }
}
