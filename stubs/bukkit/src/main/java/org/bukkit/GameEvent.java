// Stand-in for the Bukkit API's GameEvent: the vanilla game events the plug-in names.
package org.bukkit;

public final class GameEvent
{
    public static final GameEvent CONTAINER_OPEN = new GameEvent();
    public static final GameEvent CONTAINER_CLOSE = new GameEvent();

    private GameEvent()
    {
    }
}
