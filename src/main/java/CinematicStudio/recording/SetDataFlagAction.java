/*
 * Records a MobAnimation flag being set or cleared.
 */
package CinematicStudio.recording;

import com.google.gson.annotations.Expose;

public class SetDataFlagAction extends Action
{
    @Expose
    public final MobAnimation flag;
    @Expose
    public final boolean value;

    public SetDataFlagAction(MobAnimation flag, boolean value)
    {
        this.flag = flag;
        this.value = value;
    }
}
