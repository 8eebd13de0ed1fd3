package CinematicStudio.recording;

import org.bukkit.Location;
import org.joml.Vector2d;
import org.joml.Vector3d;

/**
 * Third builder level. self3 and build3 carry the typed chain because raw base setters return the
 * raw type. Unset fields keep Java defaults (null, 0, false), not the defaults of the public
 * CameraNode constructor.
 */
public abstract class CameraNodeBuilder<C extends CameraNode, B extends CameraNodeBuilder<C, B>> extends AbstractNodeBuilder {
    Vector3d pos;
    Vector2d rot;
    CameraMode mode;
    Interpolation interpolation;
    int interpolationFrequency;
    boolean instantTeleport;
    Integer fadeInTime;
    Integer fadeStayTime;
    Integer fadeOutTime;
    Location cachedLocation;

    /**
     * The vector is stored as given and becomes the built node's own pos.
     */
    public B setPos(Vector3d pos) {
        this.pos = pos;
        return self3();
    }

    public B setRot(Vector2d rot) {
        this.rot = rot;
        return self3();
    }

    public B setMode(CameraMode mode) {
        this.mode = mode;
        return self3();
    }

    public B setInterpolation(Interpolation interpolation) {
        this.interpolation = interpolation;
        return self3();
    }

    public B setInterpolationFrequency(int interpolationFrequency) {
        this.interpolationFrequency = interpolationFrequency;
        return self3();
    }

    public B setInstantTeleport(boolean instantTeleport) {
        this.instantTeleport = instantTeleport;
        return self3();
    }

    /**
     * A fade time left null or at zero disables fades on the built node.
     */
    public B setFadeInTime(Integer fadeInTime) {
        this.fadeInTime = fadeInTime;
        return self3();
    }

    public B setFadeStayTime(Integer fadeStayTime) {
        this.fadeStayTime = fadeStayTime;
        return self3();
    }

    public B setFadeOutTime(Integer fadeOutTime) {
        this.fadeOutTime = fadeOutTime;
        return self3();
    }

    /**
     * While its world matches, a preset cachedLocation is returned by getLocation even if it
     * differs from pos and rot.
     */
    public B setCachedLocation(Location cachedLocation) {
        this.cachedLocation = cachedLocation;
        return self3();
    }

    protected abstract B self3();

    public abstract C build3();

    @Override
    public String toString() {
        return "CameraNode.CameraNodeBuilder(super=" + super.toString() + ", pos=" + this.pos + ", rot=" + this.rot + ", mode=" + this.mode + ", interpolation=" + this.interpolation + ", interpolationFrequency=" + this.interpolationFrequency + ", instantTeleport=" + this.instantTeleport + ", fadeInTime=" + this.fadeInTime + ", fadeStayTime=" + this.fadeStayTime + ", fadeOutTime=" + this.fadeOutTime + ", cachedLocation=" + this.cachedLocation + ")";
    }

    @Override
    public AbstractNode build() {
        return build3();
    }

    @Override
    protected AbstractNodeBuilder self() {
        return self3();
    }
}
