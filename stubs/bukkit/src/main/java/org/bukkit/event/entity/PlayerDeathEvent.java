// Stand-in for the Bukkit API's PlayerDeathEvent: a player dies.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/**
 * Unlike Bukkit's, carries no drops, experience or death message.
 */
public class PlayerDeathEvent extends EntityEvent
{
    private static final HandlerList handlers = new HandlerList();

    public PlayerDeathEvent(Player player)
    {
        super(player);
    }

    @Override
    public Player getEntity()
    {
        return (Player) entity;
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
