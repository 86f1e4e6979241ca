package app.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import scenes.Scenes;
import tracking.Box;
import tracking.BoxUtils;
import tracking.Tuning;

/** Faces in a made photo, found through both backends as the anonymizer builds them. */
@RunWith(RobolectricTestRunner.class)
public class FaceDetectionTest {
    private static final int W = 1280, H = 720;
    // Two faces: (cx, cy, rx, ry) in pixels.
    private static final double[][] FACES = {{300, 300, 70, 90}, {900, 420, 50, 64}};

    private static Bitmap photo() {
        int[] px = Scenes.background(W, H, 7);
        for (double[] f : FACES) Scenes.face(px, W, H, f[0], f[1], f[2], f[3]);
        return Scenes.bitmap(px, W, H);
    }

    /** Each face matched by exactly one box, boxes in fractions of the photo. */
    private static void assertFindsBothFaces(List<Box> boxes) {
        ArrayList<Box> confident = new ArrayList<>();
        for (Box b : boxes) if (b.score >= 0.3f) confident.add(b);
        assertEquals("boxes: " + boxes, FACES.length, confident.size());
        for (double[] f : FACES) {
            int matches = 0;
            for (Box b : confident) {
                if (Scenes.iou(b, W, H, f[0], f[1], f[2], f[3]) > 0.7) matches++;
            }
            assertEquals("face at " + f[0] + "," + f[1] + " in " + confident, 1, matches);
        }
    }

    @Test
    public void studentBackendFindsEachFaceOnce() {
        Context context = RuntimeEnvironment.getApplication();
        Tuning tuning = BoxUtils.defaultModel();
        // As MediaAnonymizer builds it for a photo: the student model with its accelerator choice.
        FaceBackend backend = new StudentBackend(context, tuning.studentModelPath, tuning.studentBackendPref);
        try {
            List<Box> boxes = backend.createSession(photo()).detect(null);
            assertFindsBothFaces(boxes);
            // The head box carries its face box.
            for (Box b : boxes) assertNotNull(b.face);
        } finally {
            backend.close();
        }
    }

    @Test
    public void blazeFaceBackendFindsEachFaceWithKeypointsAlsoInACrop() {
        Context context = RuntimeEnvironment.getApplication();
        Tuning tuning = BoxUtils.defaultModel();
        BlazeFaceBackend backend = new BlazeFaceBackend(context, tuning.fullRangeThreshold, "blaze_face_full_range.tflite", true);
        try {
            RegionDetector session = backend.createSession(photo());
            List<Box> boxes = session.detect(null);
            assertFindsBothFaces(boxes);
            for (Box b : boxes) assertNotNull(b.keypoints);
            // A region around the second face: the result comes back in whole-photo fractions.
            Box region = new Box(0.55, 0.35, 0.3, 0.5, 0f, null, 0f, 0f, null, 0f, null, 2032);
            List<Box> inRegion = session.detect(region);
            assertEquals(1, inRegion.size());
            double[] f = FACES[1];
            assertTrue(Scenes.iou(inRegion.get(0), W, H, f[0], f[1], f[2], f[3]) > 0.7);
            // A region reaching past the right edge: the face comes back where it is in the photo.
            inRegion = session.detect(new Box(0.6, 0.35, 0.6, 0.5, 0f, null, 0f, 0f, null, 0f, null, 2032));
            assertEquals(1, inRegion.size());
            assertTrue(inRegion.toString(), Scenes.iou(inRegion.get(0), W, H, f[0], f[1], f[2], f[3]) > 0.7);
        } finally {
            backend.close();
        }
    }
}
