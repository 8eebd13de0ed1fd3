// Stand-in for the Bukkit API's BlockEvent: the base of events about a block.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

public abstract class BlockEvent extends Event
{
    protected Block block;

    public BlockEvent(Block theBlock)
    {
        block = theBlock;
    }

    public Block getBlock()
    {
        return block;
    }
}
