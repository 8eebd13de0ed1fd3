// Stand-in for the Bukkit API's EventExecutor: calls a listener's handler with an event.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface EventExecutor
{
    void execute(Listener listener, Event event) throws Exception;
}
