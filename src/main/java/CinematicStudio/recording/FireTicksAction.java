/*
 * Records the actor's fire tick count at one moment.
 */
package CinematicStudio.recording;

import com.google.gson.annotations.Expose;

public class FireTicksAction extends Action
{
    @Expose
    public final int fireTicks;

    public FireTicksAction(int fireTicks)
    {
        this.fireTicks = fireTicks;
    }
}
