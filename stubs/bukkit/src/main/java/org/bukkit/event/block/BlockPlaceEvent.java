// Stand-in for the Bukkit API's BlockPlaceEvent: a player places a block.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/**
 * Unlike Bukkit's, this event is not Cancellable and lacks the placed-against block, hand item and
 * build flag.
 */
public class BlockPlaceEvent extends BlockEvent
{
    private static final HandlerList handlers = new HandlerList();
    private final BlockState replacedBlockState;
    private final Player player;

    public BlockPlaceEvent(Block placedBlock, BlockState replacedBlockState, Player player)
    {
        super(placedBlock);
        this.replacedBlockState = replacedBlockState;
        this.player = player;
    }

    public Block getBlockPlaced()
    {
        return block;
    }

    public BlockState getBlockReplacedState()
    {
        return replacedBlockState;
    }

    public Player getPlayer()
    {
        return player;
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
