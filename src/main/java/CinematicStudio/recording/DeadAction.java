/*
 * Records the actor's dead state as a boolean.
 */
package CinematicStudio.recording;

public class DeadAction extends BooleanAction
{
    public DeadAction(boolean value)
    {
        super(value);
    }
}
