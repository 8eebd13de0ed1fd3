// Stand-in for the Bukkit API's ProjectileLaunchEvent: a projectile is launched.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.Projectile;
import org.bukkit.event.HandlerList;

/**
 * Bukkit's event extends EntitySpawnEvent and is Cancellable; this stub cannot be cancelled.
 */
public class ProjectileLaunchEvent extends EntityEvent
{
    private static final HandlerList handlers = new HandlerList();

    public ProjectileLaunchEvent(Projectile projectile)
    {
        super(projectile);
    }

    @Override
    public Projectile getEntity()
    {
        return (Projectile) entity;
    }

    public Location getLocation()
    {
        return entity.getLocation();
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
