package tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A track scored no-blur is found by buildStrips and dropped before export, as the anonymizer does. */
@RunWith(RobolectricTestRunner.class)
public class NoBlurTrackTest {
    private static Box head(double x, float noBlur) {
        // Head box with a no-blur score and no body score.
        return new Box(x, 0.3, 0.1, 0.2, 0.8f, null, noBlur, 0f, null, 0.9f, null, 128);
    }

    private static Timeline track(String id, double x, float noBlur) {
        Timeline t = new Timeline(id);
        for (int frame = 0; frame < 6; frame++) t.frames.put(frame, head(x + 0.01 * frame, noBlur));
        return t;
    }

    @Test
    public void aNoBlurTrackAndTheBackfillOnlyItSupportsAreDropped() {
        Timeline face = track("face", 0.1, 0.02f);
        Timeline poster = track("poster", 0.6, 0.95f);
        ArrayList<Timeline> tracks = new ArrayList<>();
        tracks.add(face);
        tracks.add(poster);
        ArrayList<Backfill> backfills = new ArrayList<>();
        Backfill faceFill = new Backfill(0, 2, head(0.12, 0.02f));
        Backfill posterFill = new Backfill(0, 2, head(0.62, 0.95f));
        backfills.add(faceFill);
        backfills.add(posterFill);
        TrackingState state = new TrackingState(640, 360, 6, 30.0, 6, tracks, backfills, BoxUtils.defaultModel(), new HashMap(), 1);
        assertTrue(BoxUtils.hasScores(state));

        List strips = BoxUtils.buildStrips(state);
        assertEquals(2, strips.size());
        HashSet<String> noBlurIds = new HashSet<>();
        for (Object o : strips) {
            TrackScore s = (TrackScore) o;
            if (s.noBlur) noBlurIds.add(s.track.id);
        }
        assertEquals(1, noBlurIds.size());
        assertTrue(noBlurIds.contains("poster"));
        // Sorted by fused score, the no-blur track first.
        assertSame(poster, ((TrackScore) strips.get(0)).track);
        assertTrue(BoxUtils.describe((TrackScore) strips.get(0), state.frameRate).endsWith(": no-blur"));

        TrackingState kept = state.removeTracks(noBlurIds);
        assertEquals(1, kept.tracks.size());
        assertSame(face, kept.tracks.get(0));
        assertEquals(1, kept.backfill.size());
        assertSame(faceFill, kept.backfill.get(0));
        // Nothing to remove: the same state comes back.
        assertSame(kept, kept.removeTracks(new HashSet<>()));
    }
}
