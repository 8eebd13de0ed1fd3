/*
 * Timeline node that plays a sound for a player through the cinematic mode bridge, using a saved
 * position, a sound key, a volume, a pitch and a channel.
 */
package CinematicStudio.recording;

import com.google.gson.annotations.Expose;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class SoundNode extends AbstractNode {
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

    public SoundNode(int index, Location pos, String sound, float volume, float pitch, String category) {
        super(index, NodeType.SOUND);
        this.pos = new SavedPosition(pos);
        this.key = sound;
        this.volume = volume;
        this.pitch = pitch;
        this.channel = category;
    }

    @Override
    public void execute(Player p) {
        // The saved position becomes a Location in the player's current world at play time.
        CinematicModeManager.getBridge().playSound(p, this.pos.toLocation(p.getWorld()), this.key, this.volume, this.pitch, this.channel);
    }
}
