/*
 * Camera keyframe holding a position, a pitch and yaw, a camera mode, an interpolation and
 * optional fade times. setLocation changes the stored vectors in place and drops the Location that
 * getLocation builds and caches per world. lengthAt makes an instant-teleport node last until the
 * next node; other nodes use the base length.
 */
package CinematicStudio.recording;

import org.bukkit.Location;
import org.bukkit.World;
import org.joml.Vector2d;
import org.joml.Vector3d;

public class CameraNode extends AbstractNode {
    private Vector3d pos;
    /**
     * Pitch is kept in x and yaw in y, the reverse of Location's yaw-then-pitch argument order.
     */
    private Vector2d rot;
    private CameraMode mode;
    private Interpolation interpolation;
    private int interpolationFrequency;
    private boolean instantTeleport;

    private Integer fadeInTime;
    private Integer fadeStayTime;
    private Integer fadeOutTime;

    /**
     * Built lazily by getLocation and cleared by setLocation.
     */
    private Location cachedLocation;

    /**
     * Starts in spectator-teleport mode with smooth interpolation, a frequency of 15, no instant
     * teleport and no fades.
     */
    public CameraNode(int index, Location l) {
        super(index, NodeType.CAMERA);
        this.pos = new Vector3d(l.getX(), l.getY(), l.getZ());
        this.rot = new Vector2d(l.getPitch(), l.getYaw());
        this.mode = CameraMode.SPECTATOR_TELEPORT;
        this.interpolation = Interpolation.SMOOTH;
        this.interpolationFrequency = 15;
        this.instantTeleport = false;
        this.fadeInTime = null;
        this.fadeStayTime = null;
        this.fadeOutTime = null;
    }

    @Override
    public int lengthAt(Integer nextNodeTime) {
        // An instantly teleporting node lasts until the next node starts
        if (this.instantTeleport) {
            if (nextNodeTime == null)
                throw (new NullPointerException("Failed to calculate length. No next node and 'moveToNextNode: false'!"));
            // The next node's time is returned as this node's length, so a caller passing 40 gets
            // 40.
            return nextNodeTime;
        }
        return super.lengthAt(nextNodeTime);
    }

    public void setLocation(Location loc) {
        // Cleared first because the vectors below change in place and a kept Location would still
        // show the old spot.
        this.cachedLocation = null;
        this.pos.x = loc.getX();
        this.pos.y = loc.getY();
        this.pos.z = loc.getZ();
        this.rot.y = loc.getYaw();
        this.rot.x = loc.getPitch();
    }

    public boolean hasFades() {
        // Fades count only when all three times are set and above zero; times of 10, 0 and 10 give
        // false.
        return this.fadeInTime != null && this.fadeStayTime != null && this.fadeOutTime != null
                && this.fadeInTime > 0 && this.fadeStayTime > 0 && this.fadeOutTime > 0;
    }

    public Location getLocation(World w) {
        // Rebuilt when missing or when a different World object is passed; the world is compared
        // by reference.
        if (this.cachedLocation == null || w != this.cachedLocation.getWorld()) {
            this.cachedLocation = new Location(w, this.pos.x, this.pos.y, this.pos.z, (float) this.rot.y, (float) this.rot.x);
        }
        return this.cachedLocation;
    }

    public static CameraNodeBuilder<?, ?> builder() {
        return new CameraNodeBuilderImpl();
    }

    /**
     * Returns the stored vector itself, so changes made through it reach this node but not a
     * Location that is already cached.
     */
    public Vector3d getPos() {
        return this.pos;
    }

    public Vector2d getRot() {
        return this.rot;
    }

    public CameraMode getMode() {
        return this.mode;
    }

    public CameraNode setMode(CameraMode mode) {
        this.mode = mode;
        return this;
    }

    public Interpolation getInterpolation() {
        return this.interpolation;
    }

    public CameraNode setInterpolation(Interpolation interpolation) {
        this.interpolation = interpolation;
        return this;
    }

    public int getInterpolationFrequency() {
        return this.interpolationFrequency;
    }

    public CameraNode setInstantTeleport(boolean instantTeleport) {
        this.instantTeleport = instantTeleport;
        return this;
    }

    public boolean isInstantTeleport() {
        return this.instantTeleport;
    }

    public Integer getFadeInTime() {
        return this.fadeInTime;
    }

    public Integer getFadeStayTime() {
        return this.fadeStayTime;
    }

    public Integer getFadeOutTime() {
        return this.fadeOutTime;
    }

    protected CameraNode(CameraNodeBuilder<?, ?> b) {
        super(b);
        this.pos = b.pos;
        this.rot = b.rot;
        this.mode = b.mode;
        this.interpolation = b.interpolation;
        this.interpolationFrequency = b.interpolationFrequency;
        this.instantTeleport = b.instantTeleport;
        this.fadeInTime = b.fadeInTime;
        this.fadeStayTime = b.fadeStayTime;
        this.fadeOutTime = b.fadeOutTime;
        this.cachedLocation = b.cachedLocation;
    }
}
