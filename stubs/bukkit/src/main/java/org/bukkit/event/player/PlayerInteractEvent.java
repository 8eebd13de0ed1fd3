// Stand-in for the Bukkit API's PlayerInteractEvent: a player clicks (a block, or the air).
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/**
 * Unlike Bukkit's event, this stub is not Cancellable and carries no action, item or face.
 */
public class PlayerInteractEvent extends PlayerEvent
{
    private static final HandlerList handlers = new HandlerList();
    private final Block clickedBlock;

    public PlayerInteractEvent(Player who, Block clickedBlock)
    {
        super(who);
        this.clickedBlock = clickedBlock;
    }

    public Block getClickedBlock()
    {
        return clickedBlock;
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
