// Stand-in for the Bukkit API's Bisected: block data of a two-block-tall block.
package org.bukkit.block.data;

public interface Bisected extends BlockData
{
    Half getHalf();

    enum Half
    {
        TOP, BOTTOM
    }
}
