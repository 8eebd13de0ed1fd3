/*
 * Records that the given block was broken; only its position is kept.
 */
package CinematicStudio.recording;

import org.bukkit.block.Block;

public class BlockBreakAction extends BlockAction
{
    public BlockBreakAction(Block block)
    {
        super(block);
    }
}
