/*
 * Checks node timing, NodeMap positions, location parsing and spline sampling as plain calls with
 * no server running. Each test builds its own row or points, so the tests share no state.
 */
package CinematicStudio.recording;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.bukkit.Location;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

class CoreRulesTest
{
    /**
     * Puts a camera node at the given tick, with x equal to the tick and no world. It is added
     * through Cinematic.addKeyframe because getPrevious and getNext read the node's row.
     */
    private static CameraNode camera(NodeMap<AbstractNode> row, int tick)
    {
        CameraNode node = new CameraNode(tick, new Location(null, tick, 64, 0));
        Cinematic.addKeyframe(row, node);
        return node;
    }

    @Test
    void nodesFindNeighboursAndLastUntilTheNextNode()
    {
        NodeMap<AbstractNode> row = new NodeMap<>();
        CameraNode first = camera(row, 0);
        CameraNode second = camera(row, 20);
        CameraNode last = camera(row, 50);

        assertNull(first.getPrevious());
        assertSame(second, first.getNext());
        assertSame(second, last.getPrevious());
        assertNull(last.getNext());

        assertEquals(20, first.getLength());
        assertEquals(20, first.getEndTick());
        // second lasts until last: 50 - 20 = 30 ticks, and at 50 ms a tick that is 1500 ms.
        assertEquals(30 * 50, second.getDurationMillis());
        assertTrue(second.hasLength());

        // The last node has no length; an instant-teleport one can't be measured at all.
        assertEquals(0, last.getLength());
        assertFalse(last.hasLength());
        assertEquals(50, last.getEndTick());
        last.setInstantTeleport(true);
        // With instant teleport set, a node with no next node throws instead of giving 0, and
        // getLengthOr catches that NullPointerException and returns its fallback, 7.
        assertThrows(NullPointerException.class, last::getLength);
        assertEquals(7, last.getLengthOr(7));
        second.setInstantTeleport(true);
        // A node that has a next node keeps its measured length with instant teleport set.
        assertEquals(30, second.getLength());
    }

    @Test
    void nodeMapKeepsInsertionPositions()
    {
        NodeMap<AbstractNode> row = new NodeMap<>();
        camera(row, 30);
        camera(row, 10);
        camera(row, 20);
        // Keys iterate in tick order, but indexOf and keyAt follow insertion order: 30 went in
        // first so it sits at 0, 20 sits at 2, and position 3 is past the end.
        assertEquals(List.of(10, 20, 30), List.copyOf(row.keySet()));
        assertEquals(0, row.indexOf(30));
        assertEquals(20, row.keyAt(2));
        assertNull(row.keyAt(3));
        row.remove(10);
        assertEquals(-1, row.indexOf(10));
        // Later positions move down; a key put again keeps its own.
        camera(row, 40);
        camera(row, 30);
        // Once 10 leaves position 1, 20 moves from 2 to 1, 40 is appended at 2, and 30, put again,
        // stays at 0.
        assertEquals(List.of(0, 1, 2), List.of(row.indexOf(30), row.indexOf(20), row.indexOf(40)));
    }

    @Test
    void parseLocationReadsCoordinatesAndOptionalRotation()
    {
        // Reading starts at index 1. Fewer than three coordinates, a non-number coordinate or a
        // non-number rotation each give null.
        assertNull(BaseCommand.parseLocation(null, new String[]{"input", "1", "2"}, 1));
        assertNull(BaseCommand.parseLocation(null, new String[]{"input", "1", "x", "3"}, 1));
        assertNull(BaseCommand.parseLocation(null, new String[]{"input", "1", "2", "3", "90", "up"}, 1));

        Location plain = BaseCommand.parseLocation(null, new String[]{"input", "1", "2.5", "-3"}, 1);
        assertArrayEquals(new double[]{1, 2.5, -3}, new double[]{plain.getX(), plain.getY(), plain.getZ()});

        Location rotated = BaseCommand.parseLocation(null, new String[]{"input", "1", "2", "3", "90", "-10"}, 1);
        assertEquals(90f, rotated.getYaw());
        assertEquals(-10f, rotated.getPitch());
        // Four values: the lone yaw is ignored.
        assertEquals(0f, BaseCommand.parseLocation(null, new String[]{"input", "1", "2", "3", "90"}, 1).getYaw());
    }

    @Test
    void catmullRomSamplesRunFromTheFirstNodeToTheNext()
    {
        Vector3d a = new Vector3d(0, 64, 0), b = new Vector3d(10, 64, 0), c = new Vector3d(10, 64, 10);
        // Ten steps from a to b give eleven samples, with both ends included. The full point list
        // is passed along with the segment's two ends.
        Vector3d[] samples = CatmullRom.sampleSpline3d(10, a, b, List.of(a, b, c));
        assertEquals(11, samples.length);
        assertEquals(a, samples[0]);
        assertEquals(b, samples[10]);
        // Starting at the second node skips the first segment.
        assertEquals(b, CatmullRom.sampleSpline3d(10, b, c, List.of(a, b, c))[0]);
    }
}
