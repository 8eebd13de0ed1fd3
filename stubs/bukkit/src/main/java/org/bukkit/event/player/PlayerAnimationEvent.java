// Stand-in for the Bukkit API's PlayerAnimationEvent: a player swings an arm.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/**
 * Bukkit's event is Cancellable; this stub has no cancel state.
 */
public class PlayerAnimationEvent extends PlayerEvent
{
    private static final HandlerList handlers = new HandlerList();
    private final PlayerAnimationType animationType;

    public PlayerAnimationEvent(Player who, PlayerAnimationType animationType)
    {
        super(who);
        this.animationType = animationType;
    }

    public PlayerAnimationType getAnimationType()
    {
        return animationType;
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
