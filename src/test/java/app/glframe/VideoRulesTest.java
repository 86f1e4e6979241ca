/*
 * Tests the rules both video passes depend on, using a TrackingState with no tracks so that only
 * the pipeline's own logic acts. Frame sampling through EveryNthFrame and ArgbFrameHandler keeps
 * every third frame by rounded index and stops on cancel. exportVideo must write a clip whose
 * frames were stored out of order in timestamp order, with none dropped. paintMasks may change
 * only the masked region in each MaskStyle, and BufferedFrameProcessor crops the frame and then
 * blends a watermark over it.
 */
package app.glframe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaExtractor;

import app.media.ui.PickerSupport;
import app.video.VideoMosaicProcessor;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Ref;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.tensorflow.lite.standin.SkinFaceFinder;

import scenes.Clips;
import scenes.Scenes;
import tracking.Box;
import tracking.BoxUtils;
import tracking.MaskBox;
import tracking.MaskStyle;
import tracking.ProcessingSettings;
import tracking.RegionShape;
import tracking.TrackingState;

/** The rules the two video passes rest on: frame step, frame order, mask styles, watermark. */
@RunWith(RobolectricTestRunner.class)
public class VideoRulesTest {
    /**
     * JUnit gives each test a fresh temporary directory and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /** Pass 1's result for a video in which nothing was found. */
    private static TrackingState noTracks(int w, int h, int frames) {
        // Arguments in order: width, height, video frames, 30 fps, total frames, no tracks, no
        // backfill, default tuning, no camera anchors, detection step 1. With no tracks the
        // straightness loop never runs.
        return new TrackingState(w, h, frames, 30.0, frames, Collections.emptyList(), new ArrayList<>(),
                BoxUtils.defaultModel(), new HashMap<>(), 1);
    }

    @Test
    public void frameStepKeepsEveryNthFrameByRoundedIndex() {
        // At 30 fps one frame lasts 33333.33 µs.
        double interval = 1_000_000 / 30.0;
        EveryNthFrame filter = new EveryNthFrame(interval, 3);
        ArrayBlockingQueue<Object> queue = new ArrayBlockingQueue<>(16);
        AtomicBoolean cancelled = new AtomicBoolean();
        // The queue holds 16, enough for the four frames kept from ten.
        ArgbFrameHandler handler = new ArgbFrameHandler(cancelled::get, new AtomicReference<>(), 3, interval, queue);
        List<Integer> passed = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Container times are whole microseconds, a little off the exact frame times.
            long pts = i * 33_333L;
            // The index comes from rounding: pts 99999 / 33333.33 is 2.99997, which rounds to 3,
            // so frame 3 passes where truncating would give 2.
            if ((Boolean) filter.invoke(pts)) passed.add(i);
            // The handler returns TRUE for every frame, kept or not, which tells the decoder to go
            // on.
            assertEquals(Boolean.TRUE, handler.invoke(pts, new int[16], 4, 4));
        }
        assertEquals(Arrays.asList(0, 3, 6, 9), passed);
        List<Integer> queued = new ArrayList<>();
        // Each queued IndexedBitmap carries its frame index, so the queue must hold exactly the
        // kept frames in order.
        for (Object frame : queue) queued.add(((IndexedBitmap) frame).index);
        assertEquals(passed, queued);
        // Once cancelled, the handler tells the decoder to stop and queues nothing.
        cancelled.set(true);
        // Frame 12 would be kept by the step, since 12 is a multiple of 3, so only cancellation
        // keeps it out of the queue.
        assertEquals(Boolean.FALSE, handler.invoke(12 * 33_333L, new int[16], 4, 4));
        assertEquals(4, queue.size());
    }

    @Test
    public void framesDecodedLateReachTheEncoderInTimestampOrder() throws Exception {
        File clip = tmp.newFile("clip.mp4"), out = new File(tmp.getRoot(), "out.mp4");
        // Frames 10 and 68 each stored six places late: the decoder, reordering four, gives them after
        // 11, 12 and 69, 70; 10 leaves the frame buffer earliest first, 68 is still in it at the end.
        Clips.write(clip, i -> i % 58 < 10 || i % 58 > 16 ? i : i % 58 < 16 ? i + 1 : i - 6);
        // The returned frame count must equal the clip's, so no frame is dropped while reordering.
        assertEquals(Clips.FRAMES, VideoMosaicProcessor.exportVideo(new VideoMosaicProcessor(context, 1), clip.getPath(), out.getPath(),
                noTracks(Clips.W, Clips.H, Clips.FRAMES), new ProcessingSettings(MaskStyle.PIXELATE, 253),
                p -> Unit.INSTANCE, () -> false, null, null).frames);
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(out.getPath());
        extractor.selectTrack(0);
        List<Long> written = new ArrayList<>(), expected = new ArrayList<>();
        // Each sample is read into a 64 KiB buffer; readSampleData returns a negative value once
        // no samples are left.
        for (ByteBuffer sample = ByteBuffer.allocate(1 << 16); extractor.readSampleData(sample, 0) >= 0; extractor.advance()) {
            // Each sample time divided by the frame duration rounds to a frame index. Because
            // expected is 0, 1, 2 and so on, the file must hold every frame once, in order.
            written.add(Math.round(extractor.getSampleTime() / 33_333.3));
            expected.add((long) expected.size());
        }
        extractor.release();
        assertEquals(expected, written);
    }

    @Test
    public void masksPaintOnlyTheirRegionInEachStyle() {
        int w = 200, h = 120;
        int[] scene = Scenes.background(w, h, 9);
        // The face is centred at (100, 60) with radii 20 and 26.
        Scenes.face(scene, w, h, 100, 60, 20, 26);
        // A box as pass 1 keeps it: the face with a margin, 1.4 times its size.
        Box box = new Box(72.0 / w, 23.6 / h, 56.0 / w, 72.8 / h, 0f, null, 0f, 0f, null, 0f, null, 2032);
        ArrayList<MaskBox> masks = new ArrayList<>(Collections.singletonList(new MaskBox(box, 8, RegionShape.OVAL)));
        for (MaskStyle style : MaskStyle.values()) {
            // Each style paints a fresh copy of the scene, so one style's result cannot leak into
            // the next.
            int[] px = scene.clone();
            PickerSupport.paintMasks(px, w, h, masks, style);
            int skin = 0;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int i = y * w + x;
                    // The box spans about x 72 to 128 and y 23.6 to 96.4. Pixels more than about 8
                    // pixels outside it must be left exactly as they were.
                    boolean farOutside = x < 64 || x >= 136 || y < 16 || y >= 104;
                    if (farOutside) assertEquals(style + " at (" + x + ", " + y + ")", scene[i], px[i]);
                    // This counts pixels whose centres fall inside the face ellipse and that still
                    // look like skin after painting.
                    if (Math.pow((x + 0.5 - 100) / 20, 2) + Math.pow((y + 0.5 - 60) / 26, 2) <= 1 && SkinFaceFinder.isSkin(px[i])) skin++;
                }
            }
            switch (style) {
                case BLACK:
                    // The centre of the face is opaque black, and no skin is left inside the
                    // ellipse.
                    assertEquals(0xff000000, px[60 * w + 100]);
                    assertEquals(0, skin);
                    break;
                case PIXELATE:
                    // The block (96..103, 32..39) holds the face's top edge: now one colour, the mean of both.
                    int[] block = new int[64];
                    // The 8x8 block is read row by row from (96, 32).
                    for (int k = 0; k < 64; k++) block[k] = px[(32 + k / 8) * w + 96 + k % 8];
                    int[] same = new int[64];
                    Arrays.fill(same, block[0]);
                    assertArrayEquals(same, block);
                    // The block's colour is more than 10 away from both skin and the background at
                    // its corner, so it is a mix of the two.
                    assertTrue(Scenes.channelDiff(block[0], Scenes.SKIN) > 10 && Scenes.channelDiff(block[0], scene[32 * w + 96]) > 10);
                    break;
                case GAUSSIAN:
                    // The face's left edge (x 80) is blurred into a ramp.
                    for (int x = 72; x < 90; x++) assertTrue("step at " + x, Scenes.channelDiff(px[60 * w + x], px[60 * w + x + 1]) < 25);
                    break;
                case PHANTOM:
                    // The face is gone, filled from the background around it.
                    assertTrue("skin pixels left: " + skin, skin < 30);
                    break;
            }
        }
    }

    @Test
    public void watermarkIsBlendedOverTheCroppedFrame() {
        int w = 64, h = 48;
        int[] frame = Scenes.background(w, h, 4);
        // In the 6x4 watermark only the first two pixels are set, opaque red and half-transparent
        // white; every other pixel is 0, which is fully transparent.
        int[] mark = new int[6 * 4];
        mark[0] = 0xffff0000;
        mark[1] = 0x80ffffff;
        Overlay overlay = new Overlay(5, 7, Bitmap.createBitmap(mark, 6, 4, Bitmap.Config.ARGB_8888));
        // The crop keeps 40x30 pixels starting at x 8, y 4, and the watermark's top-left lands at
        // (5, 7) of the cropped frame.
        FrameSampler sampler = new FrameSampler("in.mp4", "out.mp4", noTracks(w, h, 10), new ProcessingSettings(MaskStyle.BLACK, 253),
                overlay, p -> Unit.INSTANCE, () -> false, null, new CropRect(8, 4, 40, 30));
        ArrayList<Pair<Long, int[]>> buffered = new ArrayList<>();
        BufferedFrameProcessor processor = new BufferedFrameProcessor(sampler, new Ref.BooleanRef(),
                new VideoMosaicProcessor(context, 1), buffered, new Ref.IntRef(), null);
        // One call appends one pair of time and cropped pixels to buffered.
        assertEquals(Boolean.TRUE, processor.invoke(0L, frame, w, h));

        int[] out = buffered.get(0).getSecond();
        assertEquals(40 * 30, out.length);
        for (int y = 0; y < 30; y++) {
            for (int x = 0; x < 40; x++) {
                // Cropped pixel (x, y) comes from source pixel (x + 8, y + 4).
                int source = frame[(y + 4) * w + x + 8], expected = source;
                // The opaque red watermark pixel replaces the frame pixel outright.
                if (y == 7 && x == 5) expected = 0xffff0000;
                if (y == 7 && x == 6) {
                    // White at 128/255 over each channel.
                    expected = 0xff000000;
                    for (int shift = 0; shift < 24; shift += 8) {
                        int c = source >> shift & 255;
                        // A channel of 100 gives 100 + 155 * 128 / 255 = 177.8, which rounds to
                        // 178.
                        expected |= (int) Math.round(c + (255 - c) * 128 / 255.0) << shift;
                    }
                }
                // Every other pixel must equal the cropped source, so the transparent watermark
                // pixels change nothing.
                assertEquals("(" + x + ", " + y + ")", expected, out[y * 40 + x]);
            }
        }
    }
}
