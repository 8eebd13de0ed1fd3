// Stand-in for the Minecraft server's blocks: one position of a world, read and written through the world.
package standin.server;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;

/**
 * Holds only a world and coordinates; its type and data live in the world.
 */
public class StandInBlock implements Block
{
    private final StandInWorld world;
    private final int x;
    private final int y;
    private final int z;

    public StandInBlock(StandInWorld world, int x, int y, int z)
    {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public World getWorld()
    {
        return world;
    }

    @Override
    public int getX()
    {
        return x;
    }

    @Override
    public int getZ()
    {
        return z;
    }

    @Override
    public Location getLocation()
    {
        return new Location(world, x, y, z);
    }

    @Override
    public Material getType()
    {
        return world.getData(x, y, z).getMaterial();
    }

    /** A copy of the block's data. */
    @Override
    public BlockData getBlockData()
    {
        return world.getData(x, y, z).clone();
    }

    @Override
    public void setBlockData(BlockData data)
    {
        // Just stores the data, whereas Bukkit's one-argument setBlockData also applies physics.
        world.setData(x, y, z, (StandInBlockData) data);
    }

    @Override
    public Block getRelative(BlockFace face)
    {
        return new StandInBlock(world, x + face.getModX(), y + face.getModY(), z + face.getModZ());
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof StandInBlock b && b.world == world && b.x == x && b.y == y && b.z == z;
    }

    @Override
    public int hashCode()
    {
        return (x * 31 + y) * 31 + z;
    }

    @Override
    public String toString()
    {
        return "Block{" + x + "," + y + "," + z + "=" + world.getData(x, y, z) + "}";
    }
}
