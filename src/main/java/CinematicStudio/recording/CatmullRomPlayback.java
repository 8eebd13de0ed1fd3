/*
 * Moves the camera along a curved path from one camera node to the next. The constructor
 * precomputes spline samples from up to two earlier nodes, the segment's two nodes and the
 * following node's position. PathPlayback then calls interpolate on each step with the segment's
 * progress, and each call moves one sample further along.
 */
package CinematicStudio.recording;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.joml.Vector2d;
import org.joml.Vector3d;

class CatmullRomPlayback extends PathPlayback {
    /**
     * Index of the current sample. It advances at the end of every interpolate call that sets a
     * rotation.
     */
    int segmentIndex = 0;
    Vector3d[] splinePositions;
    Vector2d[] splineRotations;

    public CatmullRomPlayback(Player p, int stepMillis, FakeVehicleTracker spectatorController, CameraNode nodeA) {
        super(p, stepMillis, spectatorController, nodeA);

        CameraNode nodeB = (CameraNode) nodeA.getNext();
        if (nodeB == null) return;
        CameraNode nodeP = (CameraNode) nodeA.getPrevious();
        CameraNode nodePP = null;
        if (nodeP != null) nodePP = (CameraNode) nodeP.getPrevious();
        CameraNode nodeBN = (CameraNode) nodeB.getNext();

        List<Vector3d> posCtrl = new ArrayList<>();
        List<Vector2d> rotCtrl = new ArrayList<>();

        if (nodePP != null) {
            posCtrl.add(nodePP.getPos());
            rotCtrl.add(nodePP.getRot());
        }

        if (nodeP != null) {
            posCtrl.add(nodeP.getPos());
            rotCtrl.add(nodeP.getRot());
        }

        posCtrl.add(nodeA.getPos());
        rotCtrl.add(nodeA.getRot());

        posCtrl.add(nodeB.getPos());
        rotCtrl.add(nodeB.getRot());

        if (nodeBN != null) {
            posCtrl.add(nodeBN.getPos());
            //only the position of nodeBN is used as a control point
        }

        // Samples per segment = duration / stepMillis, e.g. 100 / 2 = 50. A stepMillis of 0 throws
        // ArithmeticException.
        long totalMillis = nodeA.getDurationMillis();
        splinePositions = CatmullRom.sampleSpline3d(
                (int) (totalMillis / stepMillis),
                nodeA.getPos(),
                nodeB.getPos(),
                posCtrl
        );

        // Rotation samples are built only when both pitch and yaw differ between the two nodes;
        // otherwise splineRotations stays null and rotation is blended in a straight line. The
        // rotation control list ends at nodeB, so its samples run through the whole segment.
        if (nodeA.getRot().x != nodeB.getRot().x && nodeA.getRot().y != nodeB.getRot().y)
            splineRotations = CatmullRom.sampleSpline2d(
                    (int) (totalMillis / stepMillis),
                    nodeA.getRot(),
                    nodeB.getRot(),
                    rotCtrl
            );
    }

    @Override
    void interpolate(double t) {
        Vector3d pos;
        // Blends the current sample toward the next one by t, and the second-to-last sample blends
        // toward nextNode's position instead. Once the samples run out, or if none exist, it falls
        // back to a straight blend between the two nodes.
        if (splinePositions != null && segmentIndex < splinePositions.length - 1) {
            Vector3d p1 = splinePositions[segmentIndex];
            Vector3d p2 = (segmentIndex < splinePositions.length - 2) ? splinePositions[segmentIndex + 1] : nextNode.getPos();
            pos = LinearPlayback.lerpPosition(p1, p2, t);
        } else {
            pos = LinearPlayback.lerpPosition(node.getPos(), nextNode.getPos(), t);
        }
        cursorLocation.setX(pos.x);
        cursorLocation.setY(pos.y);
        cursorLocation.setZ(pos.z);

        Vector2d rot;
        if (splineRotations == null) {
            rot = LinearPlayback.lerpRotation(node.getRot(), nextNode.getRot(), t);
        } else if (segmentIndex < splineRotations.length - 1) {
            Vector2d r1 = splineRotations[segmentIndex];
            Vector2d r2 = (segmentIndex < splineRotations.length - 2) ? splineRotations[segmentIndex + 1] : nextNode.getRot();
            rot = LinearPlayback.lerpRotation(r1, r2, t);
        }else{
            // Out of rotation samples: the method returns before segmentIndex++, so the index
            // stops advancing and yaw and pitch keep their last values.
            return;
        }
        cursorLocation.setYaw((float) rot.y);
        cursorLocation.setPitch((float) rot.x);

        segmentIndex++;
    }
}
