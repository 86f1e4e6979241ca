package app.glframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.detect.FaceBackend;
import app.detect.StudentBackend;
import app.video.TrackResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import scenes.Scenes;
import tracking.Box;
import tracking.BoxUtils;
import tracking.MaskStyle;
import tracking.ProcessingSettings;
import tracking.Timeline;
import tracking.TrackBuilder;
import tracking.TrackingState;
import tracking.Tuning;

/** Pass 1 over a face moving across 24 frames, driven the way decodeMosaic drives it. */
@RunWith(RobolectricTestRunner.class)
public class TrackingWorkerTest {
    private static final int W = 640, H = 360, FRAMES = 24;

    private static double faceX(int frame) {
        return 160 + 13.0 * frame;
    }

    @Test
    public void aMovingFaceBecomesOneTrackThatFollowsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Tuning tuning = BoxUtils.defaultModel();
        // MediaAnonymizer for a video with the student model: one backend as detector and worker.
        StudentBackend student = new StudentBackend(context, tuning.studentModelPath, tuning.studentModelInfo);
        List<FaceBackend> refs = new ArrayList<>();
        refs.add(student);
        TrackBuilder builder = new TrackBuilder(new ProcessingSettings(MaskStyle.PIXELATE, 253), tuning, true, (double) W / H, 30.0);

        ArrayBlockingQueue<Object> queue = new ArrayBlockingQueue<>(3);
        Object end = new Object();
        Ref.IntRef processed = new Ref.IntRef();
        Ref.IntRef sweepFrames = new Ref.IntRef();
        Ref.IntRef cropFrames = new Ref.IntRef();
        Ref.IntRef rois = new Ref.IntRef();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        ArrayList<Integer> progress = new ArrayList<>();
        int expected = FRAMES;
        Thread worker = new Thread(new TrackingWorker(queue, end, builder, tuning,
                builder.backendDim.getFirst(), builder.backendDim.getSecond(), new Ref.LongRef(), new Ref.LongRef(),
                student, refs, true, new Ref.LongRef(), sweepFrames, new Ref.LongRef(), cropFrames, rois,
                new Ref.IntRef(), new Ref.LongRef(), processed, (done, total) -> {
                    progress.add((Integer) done);
                    return Unit.INSTANCE;
                }, expected, failure));
        worker.start();
        for (int frame = 0; frame < FRAMES; frame++) {
            int[] px = Scenes.background(W, H, 3);
            Scenes.face(px, W, H, faceX(frame), 180, 40, 52);
            assertTrue(queue.offer(new IndexedBitmap(frame, Scenes.bitmap(px, W, H)), 30, TimeUnit.SECONDS));
        }
        assertTrue(queue.offer(end, 30, TimeUnit.SECONDS));
        worker.join(60_000);
        student.close();
        assertNull(failure.get());
        assertEquals(FRAMES, processed.element);
        assertEquals(FRAMES, progress.size());
        // Sweeps every 4th frame, crop searches on other frames divisible by 3.
        assertEquals(6, sweepFrames.element);
        assertEquals(6, cropFrames.element);

        TrackResult result = builder.build();
        TrackingState state = new TrackingState(W, H, FRAMES, 30.0, FRAMES, result.tracks, result.backfills, tuning,
                result.frameMap, builder.getResultFlags());
        assertEquals(1, state.tracks.size());
        Timeline track = (Timeline) state.tracks.get(0);
        assertEquals(0, track.firstFrame());
        assertTrue(track.lastFrame() >= 21);
        assertEquals(12, track.frames.size());
        for (Object entry : track.frames.entrySet()) {
            int frame = (Integer) ((Map.Entry) entry).getKey();
            Box box = (Box) ((Map.Entry) entry).getValue();
            // Stored boxes are the crop around the head (with a margin), centred on it.
            assertEquals("frame " + frame, faceX(frame), box.centerX() * W, 6.0);
            assertEquals("frame " + frame, 180.0, box.centerY() * H, 6.0);
            assertTrue("frame " + frame + ": " + box, box.x * W <= faceX(frame) - 40 && box.right() * W >= faceX(frame) + 40);
        }
        // The background stands still, so the camera offset stays near zero.
        Object last = state.cameraOffsetAt(FRAMES - 1);
        assertTrue(last.toString(), Math.abs(((tracking.Vec2) last).x) < 0.01);
    }
}
