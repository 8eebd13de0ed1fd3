// Stand-in for the Bukkit API's PlayerMoveEvent: a player moves.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/**
 * Not Cancellable here, and from and to cannot be changed, unlike Bukkit's.
 */
public class PlayerMoveEvent extends PlayerEvent
{
    private static final HandlerList handlers = new HandlerList();
    private final Location from;
    private final Location to;

    public PlayerMoveEvent(Player who, Location from, Location to)
    {
        super(who);
        this.from = from;
        this.to = to;
    }

    public Location getFrom()
    {
        return from;
    }

    public Location getTo()
    {
        return to;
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
