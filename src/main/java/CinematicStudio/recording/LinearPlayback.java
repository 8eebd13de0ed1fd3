/*
 * Moves the camera in a straight line from one camera node to the next, and supplies the position
 * and rotation blends that the spline playback also uses.
 */
package CinematicStudio.recording;

import org.bukkit.entity.Player;
import org.joml.Vector2d;
import org.joml.Vector3d;

class LinearPlayback extends PathPlayback {
    public LinearPlayback(Player p, int stepMillis, FakeVehicleTracker spectatorController, CameraNode nodeA) {
        super(p, stepMillis, spectatorController, nodeA);
    }

    @Override
    void interpolate(double t) {
        Vector3d pos = lerpPosition(node.getPos(), nextNode.getPos(), t);
        Vector2d rot = lerpRotation(node.getRot(), nextNode.getRot(), t);
        cursorLocation.setX(pos.x);
        cursorLocation.setY(pos.y);
        cursorLocation.setZ(pos.z);
        cursorLocation.setYaw((float) rot.y);
        cursorLocation.setPitch((float) rot.x);
    }

    public static Vector3d lerpPosition(Vector3d start, Vector3d end, double t) {
        double x = start.x + (end.x - start.x) * t;
        double y = start.y + (end.y - start.y) * t;
        double z = start.z + (end.z - start.z) * t;
        return new Vector3d(x, y, z);
    }

    /**
     * Returns pitch in x and yaw in y. When an axis differs by more than 180 degrees, 360 is added
     * to the smaller angle so the blend goes the short way. For example, yaw 350 to 10 gives a
     * difference of 340, the end becomes 370, and t = 0.5 gives 360.
     */
    public static Vector2d lerpRotation(Vector2d startRot, Vector2d endRot, double t) {
        double diffY = Math.abs(endRot.y - startRot.y);
        double diffX = Math.abs(endRot.x - startRot.x);

        if (diffY > 180) {
            if (endRot.y > startRot.y) {
                startRot.y += 360;
            } else {
                endRot.y += 360;
            }
        }

        if (diffX > 180) {
            if (endRot.x > startRot.x) {
                startRot.x += 360;
            } else {
                endRot.x += 360;
            }
        }

        float yaw = (float) (startRot.y + (endRot.y - startRot.y) * t);
        float pitch = (float) (startRot.x + (endRot.x - startRot.x) * t);
        return new Vector2d(pitch, yaw);
    }
}
