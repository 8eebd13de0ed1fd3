// Stand-in for the Bukkit API's GenericGameEvent: a vanilla game event happens (a container opens, for example).
package org.bukkit.event.world;

import org.bukkit.GameEvent;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Unlike Bukkit's event, this stub is not Cancellable and carries no radius.
 */
public class GenericGameEvent extends Event
{
    private static final HandlerList handlers = new HandlerList();
    private final GameEvent event;
    private final Location location;
    private final Entity entity;

    public GenericGameEvent(GameEvent event, Location location, Entity entity)
    {
        this.event = event;
        this.location = location;
        this.entity = entity;
    }

    public GameEvent getEvent()
    {
        return event;
    }

    public Location getLocation()
    {
        return location;
    }

    public Entity getEntity()
    {
        return entity;
    }

    @Override
    public HandlerList getHandlers()
    {
        return handlers;
    }

    public static HandlerList getHandlerList()
    {
        return handlers;
    }
}
