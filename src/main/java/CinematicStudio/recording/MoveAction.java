/*
 * Records a player's position and facing at the moment it is constructed.
 * ActorSnapshot.getStartLocation reads pos from these actions.
 */
package CinematicStudio.recording;

import com.google.gson.annotations.Expose;

import org.bukkit.entity.Player;

public class MoveAction extends Action
{
    @Expose
    public final SavedPosition pos;

    public MoveAction(Player player)
    {
        this.pos = new SavedPosition(player.getLocation());
    }
}
