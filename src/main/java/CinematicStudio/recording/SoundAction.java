/*
 * Records a sound: the position with rotation, the sound key as text, volume, pitch and a channel
 * name.
 */
package CinematicStudio.recording;

import com.google.gson.annotations.Expose;

import org.bukkit.Location;

public class SoundAction extends Action
{
    @Expose
    public final SavedPosition pos;
    @Expose
    public final String key;
    @Expose
    public final float volume;
    @Expose
    public final float pitch;
    @Expose
    public final String channel;

    public SoundAction(Location pos, String key, float volume, float pitch, String channel)
    {
        // Copied into a SavedPosition, so later changes to the passed Location are not seen.
        this.pos = new SavedPosition(pos);
        this.key = key;
        this.volume = volume;
        this.pitch = pitch;
        this.channel = channel;
    }
}
