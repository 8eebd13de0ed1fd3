/*
 * Records a swing-style animation packet as the plugin's own PlayerAnimation value.
 */
package CinematicStudio.recording;

import com.google.gson.annotations.Expose;

import org.bukkit.event.player.PlayerAnimationType;

public class PlayerAnimationPacketAction extends Action
{
    @Expose
    public final PlayerAnimation type;

    public PlayerAnimationPacketAction(PlayerAnimation type)
    {
        this.type = type;
    }

    /**
     * The Bukkit animation type is converted through PlayerAnimation.fromBukkit, so only the
     * plugin's enum is stored.
     */
    public PlayerAnimationPacketAction(PlayerAnimationType type)
    {
        this(PlayerAnimation.fromBukkit(type));
    }
}
