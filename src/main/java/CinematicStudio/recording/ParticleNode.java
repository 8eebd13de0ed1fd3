/*
 * Timeline node that shows a particle effect to one player at a fixed position.
 */
package CinematicStudio.recording;

import com.google.gson.annotations.Expose;

import java.util.Locale;

import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.joml.Vector3d;

public class ParticleNode extends AbstractNode {
    @Expose
    public final Vector3d pos;
    @Expose
    public final String particle;
    @Expose
    public final Vector3d delta;
    @Expose
    public final float speed;
    @Expose
    public final int count;

    public ParticleNode(int index, Vector3d pos, String particle, Vector3d delta, float speed, int count) {
        super(index, NodeType.PARTICLE);
        this.pos = pos;
        this.particle = particle;
        this.delta = delta;
        this.speed = speed;
        this.count = count;
    }

    @Override
    public void execute(Player p) {
        // The name is upper-cased with Locale.ROOT before Particle.valueOf, so "flame" finds
        // FLAME; an unknown name makes valueOf throw IllegalArgumentException. Delta sets the
        // spread on each axis and speed is passed as the extra value.
        p.spawnParticle(Particle.valueOf(this.particle.toUpperCase(Locale.ROOT)), this.pos.x, this.pos.y, this.pos.z, this.count, this.delta.x, this.delta.y, this.delta.z, this.speed);
    }
}
