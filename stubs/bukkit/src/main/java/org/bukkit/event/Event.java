// Stand-in for the Bukkit API's Event: the base of all events; each event class has its own HandlerList.
package org.bukkit.event;

public abstract class Event
{
    public abstract HandlerList getHandlers();
}
