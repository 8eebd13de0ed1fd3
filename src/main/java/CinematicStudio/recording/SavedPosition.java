/*
 * A JOML Vector3d extended with pitch and yaw, so a full Location without its world can be stored.
 * Callers supply the world again when converting back.
 */
package CinematicStudio.recording;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.joml.Vector3d;

public class SavedPosition extends Vector3d
{
    public float pitch;
    public float yaw;

    /**
     * Leaves every field at zero.
     */
    public SavedPosition()
    {
    }

    public SavedPosition(Location loc)
    {
        this.x = loc.getX();
        this.y = loc.getY();
        this.z = loc.getZ();
        this.pitch = loc.getPitch();
        this.yaw = loc.getYaw();
    }

    public Location toLocation(World world)
    {
        // Bukkit's Location constructor takes yaw before pitch, which is why the order differs
        // from the fields.
        return new Location(world, x, y, z, yaw, pitch);
    }

    public Block getBlock(World world)
    {
        return toLocation(world).getBlock();
    }
}
