/*
 * Records a projectile launch: its start position with rotation, its entity type and its velocity.
 */
package CinematicStudio.recording;

import com.google.gson.annotations.Expose;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Projectile;
import org.bukkit.util.Vector;

public class ProjectileLaunchAction extends Action
{
    @Expose
    public final SavedPosition pos;
    @Expose
    public final EntityType type;
    @Expose
    public final Vector velocity;

    public ProjectileLaunchAction(Projectile projectile, Location pos, EntityType type)
    {
        this.pos = new SavedPosition(pos);
        // Stores the Vector returned by getVelocity at the moment the action is built.
        this.velocity = projectile.getVelocity();
        // The type comes from the caller, not from the projectile object.
        this.type = type;
    }
}
