/*
 * Records that the actor was hurt, storing only the Bukkit damage cause.
 */
package CinematicStudio.recording;

import com.google.gson.annotations.Expose;

import org.bukkit.event.entity.EntityDamageEvent;

public class HurtAction extends Action
{
    @Expose
    public final EntityDamageEvent.DamageCause cause;

    public HurtAction(EntityDamageEvent.DamageCause cause)
    {
        this.cause = cause;
    }
}
