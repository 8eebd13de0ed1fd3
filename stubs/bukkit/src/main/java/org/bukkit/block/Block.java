// Stand-in for the Bukkit API's Block: one block of a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public interface Block
{
    World getWorld();

    int getX();

    int getZ();

    Location getLocation();

    Material getType();

    BlockData getBlockData();

    void setBlockData(BlockData data);

    Block getRelative(BlockFace face);
}
