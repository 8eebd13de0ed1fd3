// Stand-in for the Bukkit API's PlayerStatisticIncrementEvent: one of a player's statistics goes up (a jump, for example).
package org.bukkit.event.player;

import org.bukkit.Statistic;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerStatisticIncrementEvent extends PlayerEvent
{
    private static final HandlerList handlers = new HandlerList();
    private final Statistic statistic;

    public PlayerStatisticIncrementEvent(Player who, Statistic statistic)
    {
        super(who);
        this.statistic = statistic;
    }

    public Statistic getStatistic()
    {
        return statistic;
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
