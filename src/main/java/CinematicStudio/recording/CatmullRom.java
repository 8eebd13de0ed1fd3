/*
 * Samples Catmull-Rom splines through a list of control points, in 3D for positions and in 2D for
 * rotations. It returns only the stretch of samples between two given points. Both sample methods
 * treat each consecutive pair of points as one segment and reuse the end points where a neighbour
 * is missing. Each axis is evaluated separately through the same cubic.
 */
package CinematicStudio.recording;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector2d;
import org.joml.Vector3d;

public class CatmullRom {

    /**
     * Collection starts at the first sample exactly equal to posA and stops after the first sample
     * exactly equal to posB, which is included. Because t runs from 0 to (samples-1)/samples, each
     * segment's first sample is exactly its start point and its end point is never sampled there.
     * A posB that is the last pool point is therefore never matched, and sampling runs to the end.
     * Fewer than two points, or samples of 0, give an empty array.
     */
    public static Vector3d[] sampleSpline3d(int samples, Vector3d posA, Vector3d posB, List<Vector3d> pool) {
        List<Vector3d> points = new ArrayList<>();
        int segmentCount = pool.size() - 1;
        double step = 1.0 / samples;
        boolean found = false;
        boolean foundAll = false;

        for (int i = 0; i < segmentCount; i++) {
            Vector3d p0 = (i == 0) ? pool.get(0) : pool.get(i - 1);
            Vector3d p1 = pool.get(i);
            Vector3d p2 = pool.get(i + 1);
            Vector3d p3 = (i + 2 < pool.size()) ? pool.get(i + 2) : p2;

            for (int j = 0; j < samples; j++) {
                double t = j * step;
                Vector3d position = interpolate3d(p0, p1, p2, p3, t);
                if (position.equals(posA)) {
                    found = true;
                }
                if (found) {
                    points.add(position);
                }
                if (position.equals(posB)) {
                    foundAll = true;
                    break;
                }
            }
            if (foundAll) {
                break;
            }
        }
        return points.toArray(new Vector3d[0]);
    }

    public static Vector2d[] sampleSpline2d(int samples, Vector2d posA, Vector2d posB, List<Vector2d> pool) {
        List<Vector2d> points = new ArrayList<>();
        int segmentCount = pool.size() - 1;
        double step = 1.0 / samples;
        boolean found = false;
        boolean foundAll = false;

        for (int i = 0; i < segmentCount; i++) {
            Vector2d p0 = (i == 0) ? pool.get(0) : pool.get(i - 1);
            Vector2d p1 = pool.get(i);
            Vector2d p2 = pool.get(i + 1);
            Vector2d p3 = (i + 2 < pool.size()) ? pool.get(i + 2) : p2;

            for (int j = 0; j < samples; j++) {
                double t = j * step;
                Vector2d position = interpolate2d(p0, p1, p2, p3, t);
                if (position.equals(posA)) {
                    found = true;
                }
                if (found) {
                    points.add(position);
                }
                if (position.equals(posB)) {
                    foundAll = true;
                    break;
                }
            }
            if (foundAll) {
                break;
            }
        }
        return points.toArray(new Vector2d[0]);
    }

    private static Vector2d interpolate2d(Vector2d p0, Vector2d p1, Vector2d p2, Vector2d p3, double t) {
        double x = interpolateScalar(p0.x, p1.x, p2.x, p3.x, t);
        double y = interpolateScalar(p0.y, p1.y, p2.y, p3.y, t);
        return new Vector2d(x, y);
    }

    private static Vector3d interpolate3d(Vector3d p0, Vector3d p1, Vector3d p2, Vector3d p3, double t) {
        double x = interpolateScalar(p0.x, p1.x, p2.x, p3.x, t);
        double y = interpolateScalar(p0.y, p1.y, p2.y, p3.y, t);
        double z = interpolateScalar(p0.z, p1.z, p2.z, p3.z, t);
        return new Vector3d(x, y, z);
    }

    /**
     * This is the cubic Hermite form with Catmull-Rom tangents, each half of a neighbour
     * difference, and t = 0 returns v1 exactly. Example with 0, 0, 10, 10 at t = 0.5: m1 = m2 = 5,
     * giving -10*0.125 + 15*0.25 + 2.5 = 5.
     */
    private static double interpolateScalar(double v0, double v1, double v2, double v3, double t) {
        double m1 = 0.5 * (v2 - v0);
        double m2 = 0.5 * (v3 - v1);
        double t2 = t * t;
        double t3 = t2 * t;

        return (2 * v1 - 2 * v2 + m1 + m2) * t3 +
                (-3 * v1 + 3 * v2 - 2 * m1 - m2) * t2 +
                m1 * t +
                v1;
    }
}
