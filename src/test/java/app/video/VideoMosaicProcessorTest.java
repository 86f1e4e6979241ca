package app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import androidx.compose.ui.text.font.FontVariation;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.font.ResourceFont;
import app.detect.StudentBackend;
import app.glframe.ExportResult;
import com.zenririx.R;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTypeface;

import scenes.Clips;
import tracking.Box;
import tracking.BoxUtils;
import tracking.MaskStyle;
import tracking.ProcessingSettings;
import tracking.Timeline;
import tracking.TrackingState;
import tracking.Tuning;

/** The two video passes on a clip of a face moving across the frame for 2.5 s, and the font loader. */
@RunWith(RobolectricTestRunner.class)
public class VideoMosaicProcessorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /** Pass 1 as MediaAnonymizer runs it with the student model: one backend as detector and worker. */
    private TrackingState pass1(File clip, List<Float> progress) throws Exception {
        Tuning tuning = BoxUtils.defaultModel();
        StudentBackend student = new StudentBackend(context, tuning.studentModelPath, tuning.studentModelInfo);
        try {
            return VideoMosaicProcessor.decodeMosaic(clip.getPath(), student, new ProcessingSettings(MaskStyle.BLACK, 253),
                    Collections.singletonList(student), tuning, p -> {
                        progress.add((Float) p);
                        return Unit.INSTANCE;
                    }, () -> false);
        } finally {
            student.close();
        }
    }

    @Test
    public void pass1TracksTheMovingFace() throws Exception {
        File clip = tmp.newFile("clip.mp4");
        Clips.write(clip);
        List<Float> progress = new ArrayList<>();
        TrackingState state = pass1(clip, progress);

        assertEquals(Clips.W, state.width);
        assertEquals(Clips.H, state.height);
        assertEquals(1, state.tracks.size());
        Timeline track = (Timeline) state.tracks.get(0);
        assertTrue(track.firstFrame() + ".." + track.lastFrame(), track.firstFrame() <= 2 && track.lastFrame() >= Clips.FRAMES - 4);
        for (Object entry : track.frames.entrySet()) {
            int frame = (Integer) ((Map.Entry) entry).getKey();
            Box box = ((Box) ((Map.Entry) entry).getValue()).resolveMask();
            assertEquals("frame " + frame, Clips.faceX(frame), box.centerX() * Clips.W, 4.0);
            assertEquals("frame " + frame, Clips.CY, box.centerY() * Clips.H, 4.0);
        }
        // Pass 1 reports the first third of the job.
        assertEquals(0.33f, progress.get(progress.size() - 1), 1e-6f);
    }

    @Test
    public void pass2MasksTheFaceAndKeepsFramesAndAudio() throws Exception {
        File clip = tmp.newFile("clip.mp4"), out = new File(tmp.getRoot(), "out.mp4");
        Clips.write(clip);
        List<Float> progress = new ArrayList<>();
        TrackingState state = pass1(clip, progress);
        ExportResult result = VideoMosaicProcessor.exportVideo(new VideoMosaicProcessor(context, 1), clip.getPath(),
                out.getPath(), state, new ProcessingSettings(MaskStyle.BLACK, 253), p -> {
                    progress.add((Float) p);
                    return Unit.INSTANCE;
                }, () -> false, null, null);

        assertNotNull(result);
        assertEquals(Clips.FRAMES, result.frames);
        assertTrue(result.hasAudio);
        // The GPU pass has no GPU here; the app's own catch ran the CPU pass.
        assertTrue(ShadowLog.getLogsForTag("VideoMosaic").stream().anyMatch(l -> l.msg.startsWith("GPU pass-2 unavailable")));

        List<int[]> frames = Clips.decode(out.getPath());
        assertEquals(Clips.FRAMES, frames.size());
        for (int i = 0; i < Clips.FRAMES; i += 7) {
            int[] source = Clips.frame(i), masked = frames.get(i);
            long backgroundDiff = 0, backgroundPixels = 0;
            for (int y = 0; y < Clips.H; y++) {
                for (int x = 0; x < Clips.W; x++) {
                    double dx = (x + 0.5 - Clips.faceX(i)) / Clips.RX, dy = (y + 0.5 - Clips.CY) / Clips.RY;
                    int c = masked[y * Clips.W + x];
                    if (dx * dx + dy * dy < 0.6) {
                        // BLACK: the face is painted out.
                        assertTrue("frame " + i + " (" + x + ", " + y + ") " + Integer.toHexString(c),
                                Math.max(c >> 16 & 255, Math.max(c >> 8 & 255, c & 255)) < 40);
                    } else if (Math.abs(x - Clips.faceX(i)) > 2 * Clips.RX || Math.abs(y - Clips.CY) > 2 * Clips.RY) {
                        int s = source[y * Clips.W + x];
                        backgroundDiff += Math.abs((c >> 16 & 255) - (s >> 16 & 255)) + Math.abs((c >> 8 & 255) - (s >> 8 & 255))
                                + Math.abs((c & 255) - (s & 255));
                        backgroundPixels += 3;
                    }
                }
            }
            // The background comes through as it was, give or take the two H.264 round trips.
            assertTrue("frame " + i + ": " + (double) backgroundDiff / backgroundPixels, backgroundDiff < 4 * backgroundPixels);
        }

        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(out.getPath());
        assertEquals(2, extractor.getTrackCount());
        assertEquals(MediaFormat.MIMETYPE_AUDIO_AAC, extractor.getTrackFormat(1).getString(MediaFormat.KEY_MIME));
        extractor.selectTrack(1);
        int audioSamples = 0;
        for (ByteBuffer sample = ByteBuffer.allocate(4096); extractor.readSampleData(sample, 0) >= 0; extractor.advance()) {
            audioSamples++;
        }
        extractor.release();
        assertEquals(Clips.AAC_FRAMES, audioSamples);
    }

    @Test
    public void theFontLoaderReturnsTheBundledTypeface() {
        Typeface typeface = new VideoMosaicProcessor(context, 1).createTypeface(new ResourceFont(R.font.general_sans_bold,
                FontWeight.Companion.getNormal(), 0, new FontVariation.Settings(), 0));
        ShadowTypeface shadow = Shadow.extract(typeface);
        assertEquals("res/font/general_sans_bold.ttf", shadow.getFontDescription().getFamilyName());
    }
}
