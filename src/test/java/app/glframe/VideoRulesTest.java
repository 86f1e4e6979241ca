package app.glframe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;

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

/** The rules the two video passes rest on: frame step, trim window and crop, frame order, mask styles, watermark. */
@RunWith(RobolectricTestRunner.class)
public class VideoRulesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /** Pass 1's result for a video in which nothing was found. */
    private static TrackingState noTracks(int w, int h, int frames) {
        return new TrackingState(w, h, frames, 30.0, frames, Collections.emptyList(), new ArrayList<>(),
                BoxUtils.defaultModel(), new HashMap<>(), 1);
    }

    private static int channelDiff(int a, int b) {
        return Math.max(Math.abs((a >> 16 & 255) - (b >> 16 & 255)),
                Math.max(Math.abs((a >> 8 & 255) - (b >> 8 & 255)), Math.abs((a & 255) - (b & 255))));
    }

    @Test
    public void frameStepKeepsEveryNthFrameByRoundedIndex() {
        double interval = 1_000_000 / 30.0;
        EveryNthFrame filter = new EveryNthFrame(interval, 3);
        ArrayBlockingQueue<Object> queue = new ArrayBlockingQueue<>(16);
        AtomicBoolean cancelled = new AtomicBoolean();
        ArgbFrameHandler handler = new ArgbFrameHandler(cancelled::get, new AtomicReference<>(), 3, interval, queue);
        List<Integer> passed = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Container times are whole microseconds, a little off the exact frame times.
            long pts = i * 33_333L;
            if ((Boolean) filter.invoke(pts)) passed.add(i);
            assertEquals(Boolean.TRUE, handler.invoke(pts, new int[16], 4, 4));
        }
        assertEquals(Arrays.asList(0, 3, 6, 9), passed);
        List<Integer> queued = new ArrayList<>();
        for (Object frame : queue) queued.add(((IndexedBitmap) frame).index);
        assertEquals(passed, queued);
        // Once cancelled, the handler tells the decoder to stop and queues nothing.
        cancelled.set(true);
        assertEquals(Boolean.FALSE, handler.invoke(12 * 33_333L, new int[16], 4, 4));
        assertEquals(4, queue.size());
    }

    @Test
    public void trimWindowAndCropShapeTheExport() throws Exception {
        File clip = tmp.newFile("clip.mp4"), out = new File(tmp.getRoot(), "out.mp4");
        Clips.write(clip);
        TrimWindow window = new TrimWindow(1_000_000, 2_000_000);
        VideoMosaicProcessor processor = new VideoMosaicProcessor(context, 1);
        ExportResult result = VideoMosaicProcessor.exportVideo(processor, clip.getPath(), out.getPath(),
                noTracks(Clips.W, Clips.H, Clips.FRAMES), new ProcessingSettings(MaskStyle.PIXELATE, 253),
                p -> Unit.INSTANCE, () -> false, window, new Crop(0.25f, 0f, 0.75f, 1f));

        // Frames 30 to 59 (1.0 s to 2.0 s, end excluded), their times counted from the window's start.
        assertEquals(30, result.frames);
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(out.getPath());
        assertEquals(160, extractor.getTrackFormat(0).getInteger(MediaFormat.KEY_WIDTH));
        List<Long> video = firstAndLastTime(extractor, 0, 30);
        assertEquals(0L, (long) video.get(0));
        assertEquals(29, Math.round(video.get(1) / 33_333.3));
        int expectedAudio = 0;
        MediaExtractor source = new MediaExtractor();
        source.setDataSource(clip.getPath());
        source.selectTrack(1);
        for (; source.getSampleTime() >= 0; source.advance()) {
            if (window.contains(source.getSampleTime())) expectedAudio++;
        }
        source.release();
        List<Long> audio = firstAndLastTime(extractor, 1, expectedAudio);
        assertTrue(audio.toString(), audio.get(0) >= 0 && audio.get(0) < 30_000 && audio.get(1) < 1_000_000);
        extractor.release();
        // The crop: x from 80 on, the whole height.
        List<int[]> frames = Clips.decode(out.getPath());
        int[] source10 = Clips.frame(40), cropped10 = frames.get(10);
        long diff = 0;
        for (int y = 0; y < Clips.H; y++) {
            for (int x = 0; x < 160; x++) diff += channelDiff(cropped10[y * 160 + x], source10[y * Clips.W + x + 80]);
        }
        assertTrue("mean difference " + diff / (160.0 * Clips.H), diff < 6 * 160 * Clips.H);

        // A cancelled export gives no result and leaves no file.
        File cancelledOut = new File(tmp.getRoot(), "cancelled.mp4");
        assertNull(VideoMosaicProcessor.exportVideo(processor, clip.getPath(), cancelledOut.getPath(),
                noTracks(Clips.W, Clips.H, Clips.FRAMES), new ProcessingSettings(MaskStyle.PIXELATE, 253),
                p -> Unit.INSTANCE, () -> true, null, null));
        assertFalse(cancelledOut.exists());
    }

    /** Reads a track's samples: checks their count and that times rise; returns the first and last. */
    private static List<Long> firstAndLastTime(MediaExtractor extractor, int track, int count) {
        extractor.selectTrack(track);
        extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        List<Long> times = new ArrayList<>();
        for (ByteBuffer sample = ByteBuffer.allocate(1 << 16); extractor.readSampleData(sample, 0) >= 0; extractor.advance()) {
            assertTrue(times.isEmpty() || extractor.getSampleTime() > times.get(times.size() - 1));
            times.add(extractor.getSampleTime());
        }
        extractor.unselectTrack(track);
        assertEquals(count, times.size());
        return List.of(times.get(0), times.get(times.size() - 1));
    }

    @Test
    public void bufferedFramesReachTheEncoderInTimestampOrder() throws Exception {
        File clip = tmp.newFile("clip.mp4"), out = new File(tmp.getRoot(), "out.mp4");
        Clips.write(clip);
        TrackingState none = noTracks(Clips.W, Clips.H, Clips.FRAMES);
        FrameSampler sampler = new FrameSampler(clip.getPath(), out.getPath(), none, new ProcessingSettings(MaskStyle.PIXELATE, 253),
                null, p -> Unit.INSTANCE, () -> false, null, new CropRect(0, 0, Clips.W, Clips.H));
        Mp4Encoder encoder = new Mp4Encoder(Clips.W, Clips.H, 30.0, 1_000_000, out.getPath(), clip.getPath(), false, null, 192);
        ArrayList<Pair<Long, int[]>> buffered = new ArrayList<>();
        Ref.IntRef encoded = new Ref.IntRef();
        BufferedFrameProcessor processor = new BufferedFrameProcessor(sampler, new Ref.BooleanRef(),
                new VideoMosaicProcessor(context, 1), buffered, encoded, encoder);
        // Decode order with B-frames: each frame comes up to two places late.
        int[] order = {1, 0, 2, 5, 3, 4, 8, 6, 7, 11, 9, 10, 14, 12, 13, 17, 15, 16, 19, 18};
        for (int i : order) processor.invoke(i * 33_333L, Clips.frame(i), Clips.W, Clips.H);

        // Eight frames stay buffered; the rest went to the encoder earliest first.
        assertEquals(12, encoded.element);
        encoder.finish();
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(out.getPath());
        extractor.selectTrack(0);
        List<Long> written = new ArrayList<>();
        for (ByteBuffer sample = ByteBuffer.allocate(1 << 16); extractor.readSampleData(sample, 0) >= 0; extractor.advance()) {
            written.add(Math.round(extractor.getSampleTime() / 33_333.3));
        }
        extractor.release();
        assertEquals(Arrays.asList(0L, 1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L), written);
        // The frames left are put in order by KeyComparator(0) before they are encoded.
        buffered.sort(new KeyComparator(0));
        List<Long> left = new ArrayList<>();
        for (Pair<Long, int[]> frame : buffered) left.add(frame.getFirst());
        List<Long> expected = new ArrayList<>();
        for (int i = 12; i < 20; i++) expected.add(i * 33_333L);
        assertEquals(expected, left);
    }

    @Test
    public void masksPaintOnlyTheirRegionInEachStyle() {
        int w = 200, h = 120;
        int[] scene = Scenes.background(w, h, 9);
        Scenes.face(scene, w, h, 100, 60, 20, 26);
        // A box as pass 1 keeps it: the face with a margin, 1.4 times its size.
        Box box = new Box(72.0 / w, 23.6 / h, 56.0 / w, 72.8 / h, 0f, null, 0f, 0f, null, 0f, null, 2032);
        ArrayList<MaskBox> masks = new ArrayList<>(Collections.singletonList(new MaskBox(box, 8, RegionShape.OVAL)));
        for (MaskStyle style : MaskStyle.values()) {
            int[] px = scene.clone();
            PickerSupport.drawShadowMask(px, w, h, masks, style);
            int skin = 0;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int i = y * w + x;
                    boolean farOutside = x < 64 || x >= 136 || y < 16 || y >= 104;
                    if (farOutside) assertEquals(style + " at (" + x + ", " + y + ")", scene[i], px[i]);
                    if (Math.pow((x + 0.5 - 100) / 20, 2) + Math.pow((y + 0.5 - 60) / 26, 2) <= 1 && SkinFaceFinder.isSkin(px[i])) skin++;
                }
            }
            switch (style) {
                case BLACK:
                    assertEquals(0xff000000, px[60 * w + 100]);
                    assertEquals(0, skin);
                    break;
                case PIXELATE:
                    // The block (96..103, 32..39) holds the face's top edge: now one colour, the mean of both.
                    int[] block = new int[64];
                    for (int k = 0; k < 64; k++) block[k] = px[(32 + k / 8) * w + 96 + k % 8];
                    int[] same = new int[64];
                    Arrays.fill(same, block[0]);
                    assertArrayEquals(same, block);
                    assertTrue(channelDiff(block[0], Scenes.SKIN) > 10 && channelDiff(block[0], scene[32 * w + 96]) > 10);
                    break;
                case GAUSSIAN:
                    // The face's left edge (x 80) is blurred into a ramp.
                    for (int x = 72; x < 90; x++) assertTrue("step at " + x, channelDiff(px[60 * w + x], px[60 * w + x + 1]) < 25);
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
        int[] mark = new int[6 * 4];
        mark[0] = 0xffff0000;
        mark[1] = 0x80ffffff;
        Overlay overlay = new Overlay(5, 7, Bitmap.createBitmap(mark, 6, 4, Bitmap.Config.ARGB_8888));
        FrameSampler sampler = new FrameSampler("in.mp4", "out.mp4", noTracks(w, h, 10), new ProcessingSettings(MaskStyle.BLACK, 253),
                overlay, p -> Unit.INSTANCE, () -> false, null, new CropRect(8, 4, 40, 30));
        ArrayList<Pair<Long, int[]>> buffered = new ArrayList<>();
        BufferedFrameProcessor processor = new BufferedFrameProcessor(sampler, new Ref.BooleanRef(),
                new VideoMosaicProcessor(context, 1), buffered, new Ref.IntRef(), null);
        assertEquals(Boolean.TRUE, processor.invoke(0L, frame, w, h));

        int[] out = buffered.get(0).getSecond();
        assertEquals(40 * 30, out.length);
        for (int y = 0; y < 30; y++) {
            for (int x = 0; x < 40; x++) {
                int source = frame[(y + 4) * w + x + 8], expected = source;
                if (y == 7 && x == 5) expected = 0xffff0000;
                if (y == 7 && x == 6) {
                    expected = 0xff000000 | Overlay.blendChannel(0xffffff, 128, source, 16) << 16
                            | Overlay.blendChannel(0xffffff, 128, source, 8) << 8 | Overlay.blendChannel(0xffffff, 128, source, 0);
                }
                assertEquals("(" + x + ", " + y + ")", expected, out[y * 40 + x]);
            }
        }
    }
}
