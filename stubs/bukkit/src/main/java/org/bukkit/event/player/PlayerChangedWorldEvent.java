// Stand-in for the Bukkit API's PlayerChangedWorldEvent: a player moved to another world.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerChangedWorldEvent extends PlayerEvent
{
    private static final HandlerList handlers = new HandlerList();

    public PlayerChangedWorldEvent(Player who)
    {
        super(who);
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
