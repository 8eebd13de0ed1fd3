/*
 * Base for actions that carry one boolean; subclasses give it its meaning.
 */
package CinematicStudio.recording;

import com.google.gson.annotations.Expose;

public abstract class BooleanAction extends Action
{
    @Expose
    public final boolean value;

    public BooleanAction(boolean value)
    {
        this.value = value;
    }
}
