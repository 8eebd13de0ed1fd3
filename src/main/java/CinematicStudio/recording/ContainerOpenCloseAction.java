/*
 * Records a container opening or closing at an exact location; value holds the open state.
 */
package CinematicStudio.recording;

import com.google.gson.annotations.Expose;

import org.bukkit.Location;
import org.joml.Vector3d;

public class ContainerOpenCloseAction extends BooleanAction
{
    @Expose
    public final Vector3d pos;

    public ContainerOpenCloseAction(Location location, boolean open)
    {
        super(open);
        // Stored as a plain Vector3d; yaw and pitch of the location are dropped.
        this.pos = GeneralUtils.toVector3d(location);
    }
}
