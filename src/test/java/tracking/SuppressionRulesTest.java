package tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.detect.CrowdDetector;
import app.detect.StudentBackend;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Duplicate suppression: the detector's decode, and the tracker's merging of region boxes. */
@RunWith(RobolectricTestRunner.class)
public class SuppressionRulesTest {
    private static final int W = 544, H = 960, CHANNELS = 18;

    /** Writes a head at anchor (row, col) of a level: logit score and a square box of side px. */
    private static void head(CrowdDetector d, String level, int stride, int row, int col, float logit, float side) {
        FloatBuffer out = d.outputBuffers.get(level).asFloatBuffer();
        int at = (row * (W / stride) + col) * CHANNELS;
        float half = side / 2f / stride;
        // softplus(raw) = half, the distance from the anchor centre to each edge.
        float raw = (float) Math.log(Math.expm1(half));
        out.put(at, logit);
        out.put(at + 3, 4f);
        for (int c = 4; c < 8; c++) out.put(at + c, raw);
        out.put(at + 16, -6f);
    }

    private static Box px(double cx, double cy, double side) {
        return new Box((cx - side / 2) / W, (cy - side / 2) / H, side / W, side / H, 0f, null, 0f, 0f, null, 0f, null, 2032);
    }

    @Test
    public void detectorKeepsTheBestOfOverlappingHeadsSmallAndLarge() {
        StudentBackend backend = new StudentBackend(RuntimeEnvironment.getApplication(), "p9-sdw11", "cpu");
        CrowdDetector d = backend.createCpuSession(W, H, false);
        for (String level : StudentBackend.STAGES) {
            FloatBuffer out = d.outputBuffers.get(level).asFloatBuffer();
            for (int i = 0; i < out.capacity(); i++) out.put(i, -8f);
        }
        // Small heads at stride 8: A, then B one anchor right (IoU 0.67 with A, dropped), C apart.
        head(d, "p3", 8, 20, 20, 2f, 40f);
        head(d, "p3", 8, 20, 21, 1f, 40f);
        head(d, "p3", 8, 20, 26, 0.5f, 40f);
        // A large head at stride 32 covering more than 16 cells, and a slightly smaller one at
        // stride 16 on the same spot (IoU 0.9, dropped through the large-box list).
        head(d, "p5", 32, 20, 8, 3f, 200f);
        head(d, "p4", 16, 40, 17, 2.5f, 190f);
        ArrayList<Box> boxes = d.detect(1.0, W, H);
        d.close();
        assertEquals(boxes.toString(), 3, boxes.size());
        Box[] expected = {px(272, 656, 200), px(164, 164, 40), px(212, 164, 40)};
        float[] scores = {BoxUtils.sigmoid(3f), BoxUtils.sigmoid(2f), BoxUtils.sigmoid(0.5f)};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i].x, boxes.get(i).x, 1e-4);
            assertEquals(expected[i].y, boxes.get(i).y, 1e-4);
            assertEquals(expected[i].w, boxes.get(i).w, 1e-4);
            assertEquals(scores[i], boxes.get(i).score, 1e-6f);
        }
    }

    @Test
    public void regionBoxesMergeByOverlapAndAGroupBoxOverTwoFacesIsDropped() {
        Box strong = new Box(0.10, 0.10, 0.2, 0.2, 0.6f, null, 0f, 0f, null, 0f, null, 0);
        Box strongTwin = new Box(0.11, 0.10, 0.2, 0.2, 0.9f, null, 0f, 0f, null, 0f, null, 0);
        Box weakOnStrong = new Box(0.12, 0.11, 0.2, 0.2, 0.2f, null, 0f, 0f, null, 0f, null, 0);
        Box weakAlone = new Box(0.70, 0.70, 0.1, 0.1, 0.2f, null, 0f, 0f, null, 0f, null, 0);
        ArrayList<Box> found = new ArrayList<>(Arrays.asList(weakAlone, strong, weakOnStrong, strongTwin));
        // Threshold 0.5 splits strong from weak; IoU 0.35 groups.
        List<Box> merged = BoxUtils.mergeWithFallback(found, 0.35, 0.5f);
        assertEquals(2, merged.size());
        // The strong pair is one box: the leader's geometry with the group's best score.
        assertEquals(0.9f, merged.get(0).score, 0f);
        assertEquals(0.2 * 0.2, merged.get(0).area(), 1e-12);
        // The weak box on the strong one is gone, the lone weak one follows the strong results.
        assertSame(weakAlone, merged.get(1));

        Box faceA = new Box(0.10, 0.10, 0.1, 0.1, 0.8f, null, 0f, 0f, null, 0f, null, 0);
        Box faceB = new Box(0.25, 0.10, 0.1, 0.1, 0.8f, null, 0f, 0f, null, 0f, null, 0);
        Box group = new Box(0.08, 0.08, 0.3, 0.15, 0.5f, null, 0f, 0f, null, 0f, null, 0);
        List<Box> kept = BoxUtils.suppressDuplicates(new ArrayList<>(Arrays.asList(faceA, group, faceB)));
        assertEquals(Arrays.asList(faceA, faceB), kept);
        ArrayList<Box> two = new ArrayList<>(Arrays.asList(faceA, group));
        assertSame(two, BoxUtils.suppressDuplicates(two));
    }
}
