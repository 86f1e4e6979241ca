package tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Across frames without data: camera offsets between anchors, and a held box after a track ends. */
@RunWith(RobolectricTestRunner.class)
public class GapInterpolationTest {
    private static Box box(double x, double y) {
        return new Box(x, y, 0.1, 0.2, 0.7f, null, 0.1f, Float.NaN, null, 0.9f, null, 0);
    }

    private static TrackingState state(ArrayList<Timeline> tracks, HashMap<Integer, Vec2> offsets) {
        return new TrackingState(640, 360, 40, 30.0, 40, tracks, new ArrayList(), BoxUtils.defaultModel(), offsets, 1);
    }

    @Test
    public void cameraOffsetIsLinearBetweenAnchorsAndHeldOutside() {
        HashMap<Integer, Vec2> offsets = new HashMap<>();
        Vec2 first = new Vec2(0.0, 0.0);
        Vec2 last = new Vec2(0.5, 0.1);
        offsets.put(10, first);
        offsets.put(20, last);
        TrackingState state = state(new ArrayList<>(), offsets);
        Vec2 between = state.cameraOffsetAt(14);
        assertEquals(0.2, between.x, 1e-12);
        assertEquals(0.04, between.y, 1e-12);
        assertSame(first, state.cameraOffsetAt(3));
        assertSame(last, state.cameraOffsetAt(20));
        assertSame(last, state.cameraOffsetAt(35));
        assertEquals(new Vec2(), state(new ArrayList<>(), new HashMap<>()).cameraOffsetAt(7));
    }

    @Test
    public void aHeldBoxFollowsTheCameraAcrossTheGap() {
        Timeline track = new Timeline("t");
        track.frames.put(18, box(0.30, 0.4));
        Box end = box(0.32, 0.4);
        track.frames.put(20, end);
        ArrayList<Timeline> tracks = new ArrayList<>();
        tracks.add(track);
        HashMap<Integer, Vec2> offsets = new HashMap<>();
        offsets.put(20, new Vec2(0.0, 0.0));
        offsets.put(26, new Vec2(0.06, -0.03));
        TrackingState state = state(tracks, offsets);
        // Held three frames past its end: the camera moved by (0.03, -0.015) meanwhile. Velocity
        // drift is off, so the earlier box at 18 adds nothing.
        Box held = state.interpolate(track, 23, 20, end, true);
        assertEquals(0.35, held.x, 1e-12);
        assertEquals(0.385, held.y, 1e-12);
        // Before the track starts, backwards from its first box: the camera has not moved.
        assertSame(track.frames.get(18), state.interpolate(track, 16, 18, (Box) track.frames.get(18), false));
    }
}
