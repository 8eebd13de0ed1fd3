/*
 * Records a block opening or closing. value is the open state and pos is the exact location.
 */
package CinematicStudio.recording;

import com.google.gson.annotations.Expose;

import org.bukkit.Location;
import org.joml.Vector3d;

public class BlockOpenCloseAction extends BooleanAction
{
    @Expose
    public final Vector3d pos;

    public BlockOpenCloseAction(Location location, boolean isOpen)
    {
        super(isOpen);
        // Stored as a plain Vector3d, so no rotation is kept, unlike the SavedPosition used by
        // BlockAction.
        this.pos = GeneralUtils.toVector3d(location);
    }
}
