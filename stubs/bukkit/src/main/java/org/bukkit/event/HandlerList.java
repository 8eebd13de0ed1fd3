// Stand-in for the Bukkit API's HandlerList: the listeners registered for one event class (every list is kept,
// so unregisterAll can reach them).
package org.bukkit.event;

import org.bukkit.plugin.RegisteredListener;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HandlerList
{
    private static final List<HandlerList> allLists = new CopyOnWriteArrayList<>();
    private final List<RegisteredListener> handlers = new CopyOnWriteArrayList<>();

    public HandlerList()
    {
        allLists.add(this);
    }

    public synchronized void register(RegisteredListener listener)
    {
        handlers.add(listener);
        handlers.sort(Comparator.comparing(RegisteredListener::getPriority));
    }

    public void unregister(Listener listener)
    {
        handlers.removeIf(r -> r.getListener() == listener);
    }

    /** The registered listeners, lowest priority first. */
    public RegisteredListener[] getRegisteredListeners()
    {
        return handlers.toArray(new RegisteredListener[0]);
    }

    public static void unregisterAll(Listener listener)
    {
        for (HandlerList list : allLists)
            list.unregister(listener);
    }
}
