/*
 * Builder level for camera nodes: each setter stores one field and returns selfTyped(), and the
 * concrete subclass's buildTyped() passes the builder to CameraNode's protected constructor, which
 * copies every field as it is.
 */
package CinematicStudio.recording;

import org.bukkit.Location;
import org.joml.Vector2d;
import org.joml.Vector3d;

/**
 * Second builder level. selfTyped and buildTyped carry the typed chain because raw base setters return the
 * raw type. Unset fields keep Java defaults (null, 0, false), not the defaults of the public
 * CameraNode constructor.
 */
public abstract class CameraNodeBuilder<C extends CameraNode, B extends CameraNodeBuilder<C, B>> extends AbstractNodeBuilder {
    /**
     * The vectors are handed over by reference, so the built node's setLocation changes the very
     * objects set here.
     */
    Vector3d pos;
    Vector2d rot;
    CameraMode mode;
    Interpolation interpolation;
    int interpolationFrequency;
    boolean instantTeleport;
    Integer fadeInTime;
    Integer fadeStayTime;
    Integer fadeOutTime;
    /**
     * Given to the node as its cached Location; getLocation returns it for a matching world
     * without checking it against pos and rot.
     */
    Location cachedLocation;

    public B setPos(Vector3d pos) {
        this.pos = pos;
        return selfTyped();
    }

    public B setRot(Vector2d rot) {
        this.rot = rot;
        return selfTyped();
    }

    public B setMode(CameraMode mode) {
        this.mode = mode;
        return selfTyped();
    }

    public B setInterpolation(Interpolation interpolation) {
        this.interpolation = interpolation;
        return selfTyped();
    }

    public B setInterpolationFrequency(int interpolationFrequency) {
        this.interpolationFrequency = interpolationFrequency;
        return selfTyped();
    }

    public B setInstantTeleport(boolean instantTeleport) {
        this.instantTeleport = instantTeleport;
        return selfTyped();
    }

    /**
     * Fade times are boxed so null can mean no fade, in which case hasFades returns false.
     */
    public B setFadeInTime(Integer fadeInTime) {
        this.fadeInTime = fadeInTime;
        return selfTyped();
    }

    public B setFadeStayTime(Integer fadeStayTime) {
        this.fadeStayTime = fadeStayTime;
        return selfTyped();
    }

    public B setFadeOutTime(Integer fadeOutTime) {
        this.fadeOutTime = fadeOutTime;
        return selfTyped();
    }

    public B setCachedLocation(Location cachedLocation) {
        this.cachedLocation = cachedLocation;
        return selfTyped();
    }

    protected abstract B selfTyped();

    public abstract C buildTyped();

    /**
     * Lists this level's fields after the base builder's text.
     */
    @Override
    public String toString() {
        return "CameraNode.CameraNodeBuilder(super=" + super.toString() + ", pos=" + this.pos + ", rot=" + this.rot + ", mode=" + this.mode + ", interpolation=" + this.interpolation + ", interpolationFrequency=" + this.interpolationFrequency + ", instantTeleport=" + this.instantTeleport + ", fadeInTime=" + this.fadeInTime + ", fadeStayTime=" + this.fadeStayTime + ", fadeOutTime=" + this.fadeOutTime + ", cachedLocation=" + this.cachedLocation + ")";
    }

    /**
     * build and self forward to the typed methods, so callers of the base builder get the camera
     * node and this builder.
     */
    @Override
    public AbstractNode build() {
        return buildTyped();
    }

    @Override
    protected AbstractNodeBuilder self() {
        return selfTyped();
    }
}
