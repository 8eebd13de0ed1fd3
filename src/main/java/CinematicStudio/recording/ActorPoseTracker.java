/*
 * Compares the player's pose, fire ticks and item-use flag with the values seen at the previous
 * capture. It appends an action to the recorder only when one of them changes, so each tick stores
 * changes and not the full state. The constructor seeds pose and fire ticks from the live player,
 * so the first capture does not emit them.
 */
package CinematicStudio.recording;

import org.bukkit.entity.Pose;

public class ActorPoseTracker
{
    private Pose lastPose;
    private int fireTicks;
    private boolean wasUsingItem;

    final ActorRecorder recorder;

    public ActorPoseTracker(ActorRecorder recorder)
    {
        this.recorder = recorder;
        this.fireTicks = recorder.player.getFireTicks();
        this.lastPose = recorder.player.getPose();
    }

    public void capture()
    {
        if (lastPose != recorder.player.getPose())
        {
            lastPose = recorder.player.getPose();
            recorder.addAction(new PoseAction(lastPose));
        }

        // The check is skipped while both the stored and the live fire ticks are zero or below, so
        // negative values alone never produce an action.
        if (recorder.player.getFireTicks() > 0 || fireTicks > 0)
        {
            if (fireTicks != recorder.player.getFireTicks())
            {
                fireTicks = recorder.player.getFireTicks();
                recorder.addAction(new FireTicksAction(fireTicks));
            }
        }

        if (wasUsingItem != CinematicModeManager.getBridge().isUsingItem(recorder.player))
        {
            wasUsingItem = !wasUsingItem;
            recorder.addAction(new UsingItemAction(recorder.player.getItemInUse(), wasUsingItem));
        }
    }
}
