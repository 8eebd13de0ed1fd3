/*
 * Records a placed block: its position plus its block data as text.
 */
package CinematicStudio.recording;

import com.google.gson.annotations.Expose;

import org.bukkit.block.Block;

public class BlockPlaceAction extends BlockAction
{
    @Expose
    public final String data;

    public BlockPlaceAction(Block block)
    {
        super(block);
        // With true, Bukkit leaves out block states that were not explicitly set.
        this.data = block.getBlockData().getAsString(true);
    }
}
