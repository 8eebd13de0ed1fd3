/*
 * Base of every recorded action; each instance stores the ActionType matching its runtime class.
 */
package CinematicStudio.recording;

import com.google.gson.annotations.Expose;

public abstract class Action
{
    /**
     * Set by calling fromClass during construction, so it is null for a class that has no
     * ActionType constant.
     */
    @Expose
    private final ActionType actionType = ActionType.fromClass(this.getClass());
}
