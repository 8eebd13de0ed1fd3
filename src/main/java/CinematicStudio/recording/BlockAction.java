package CinematicStudio.recording;

import com.google.gson.annotations.Expose;

import org.bukkit.block.Block;

/**
 * Base for actions tied to a block; it stores the block's position as a SavedPosition.
 */
public abstract class BlockAction extends Action
{
    @Expose
    public final SavedPosition pos;

    public BlockAction(Block block)
    {
        // Block.getLocation gives the block's whole-number corner coordinates.
        this.pos = new SavedPosition(block.getLocation());
    }
}
