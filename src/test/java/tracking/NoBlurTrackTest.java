/*
 * Runs the whole anonymizer on a clip with a moving face and a still skin-coloured square, then
 * checks the decoded output pixel by pixel along with the log line that reports the no-blur
 * scoring. A second test builds a TrackingState by hand, with two tracks and one backfill for
 * each, and checks that removeTracks keeps only the other track's objects.
 */
package tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import app.trim.MediaAnonymizer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import scenes.Clips;
import scenes.Scenes;

/** A track scored no-blur is dropped before export, with the backfill only it supports. */
@RunWith(RobolectricTestRunner.class)
public class NoBlurTrackTest {
    // A still skin-coloured sign (left, top, right, bottom), clear of the moving face.
    private static final int[] SIGN = {264, 12, 304, 52};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Clips.frame with the sign painted in SKIN on every frame, so the sign never moves while the
     * face does.
     */
    private static int[] frame(int index) {
        int[] px = Clips.frame(index);
        for (int y = SIGN[1]; y < SIGN[3]; y++) {
            for (int x = SIGN[0]; x < SIGN[2]; x++) px[y * Clips.W + x] = Scenes.SKIN;
        }
        return px;
    }

    @Test
    public void theAnonymizerMasksTheFaceAndLeavesTheNoBlurSignAsItWas() throws Exception {
        File clip = tmp.newFile("sign.mp4");
        Clips.write(clip, i -> i, NoBlurTrackTest::frame);
        File out = MediaAnonymizer.anonymize(RuntimeEnvironment.getApplication(), Uri.fromFile(clip), "sign", null,
                MaskStyle.BLACK, p -> Unit.INSTANCE, () -> false, 0).file;
        List<int[]> frames = Clips.decode(out.getPath());
        assertEquals(Clips.FRAMES, frames.size());
        // Every 7th frame, 0 to 70, is checked.
        for (int i = 0; i < Clips.FRAMES; i += 7) {
            int face = 0, black = 0, sign = 0, kept = 0;
            for (int y = 0; y < Clips.H; y++) {
                for (int x = 0; x < Clips.W; x++) {
                    int c = frames.get(i)[y * Clips.W + x];
                    // Only pixels well inside the face ellipse, within 0.8 of its radii, are
                    // counted, and the sign is shrunk by 3 px a side, so mask and coding edges do
                    // not count.
                    if (Math.hypot((x + 0.5 - Clips.faceX(i)) / Clips.RX, (y + 0.5 - Clips.CY) / Clips.RY) < 0.8) {
                        face++;
                        if (Scenes.channelDiff(c, 0xff000000) < 24) black++;
                    } else if (x >= SIGN[0] + 3 && x < SIGN[2] - 3 && y >= SIGN[1] + 3 && y < SIGN[3] - 3) {
                        sign++;
                        if (Scenes.channelDiff(c, Scenes.SKIN) < 40) kept++;
                    }
                }
            }
            assertTrue("frame " + i + ": black in the face " + black + " of " + face, black > face * 0.98);
            assertTrue("frame " + i + ": sign kept " + kept + " of " + sign, kept > sign * 0.98);
        }
        // Two tracks were scored, the face and the sign, and one of them came out no-blur.
        assertTrue(ShadowLog.getLogsForTag("Anonymizer").stream()
                .anyMatch(log -> log.msg.startsWith("no-blur: 1 no-blur tracks of 2 scored")));
    }

    private static Box head(double x) {
        return new Box(x, 0.3, 0.1, 0.2, 0.8f, null, 0.5f, 0f, null, 0.9f, null, 128);
    }

    private static Timeline track(String id, double x) {
        Timeline t = new Timeline(id);
        // Six frames, moving 0.01 right each frame; head(0.12) and head(0.62) below are where each
        // track is at frame 2.
        for (int frame = 0; frame < 6; frame++) t.frames.put(frame, head(x + 0.01 * frame));
        return t;
    }

    @Test
    public void removingATrackDropsTheBackfillOnlyItSupports() {
        Timeline face = track("face", 0.1);
        ArrayList<Timeline> tracks = new ArrayList<>();
        tracks.add(face);
        tracks.add(track("sign", 0.6));
        Backfill faceFill = new Backfill(0, 2, head(0.12));
        ArrayList<Backfill> backfills = new ArrayList<>();
        backfills.add(faceFill);
        backfills.add(new Backfill(0, 2, head(0.62)));
        TrackingState state = new TrackingState(640, 360, 6, 30.0, 6, tracks, backfills, BoxUtils.defaultModel(), new HashMap(), 1);

        // assertSame checks that the kept track and backfill are the very objects passed in, not
        // copies.
        TrackingState kept = state.removeTracks(Collections.singleton("sign"));
        assertEquals(1, kept.tracks.size());
        assertSame(face, kept.tracks.get(0));
        assertEquals(1, kept.backfill.size());
        assertSame(faceFill, kept.backfill.get(0));
    }
}
