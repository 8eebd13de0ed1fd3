package CinematicStudio.recording;

import com.google.gson.annotations.Expose;

import org.bukkit.entity.Pose;

public class PoseAction extends Action
{
    @Expose
    public final Pose pose;

    public PoseAction(Pose pose)
    {
        // The pose is stored as the Bukkit enum constant given at construction.
        this.pose = pose;
    }
}
