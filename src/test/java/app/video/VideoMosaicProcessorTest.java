/*
 * Runs pass 1 of VideoMosaicProcessor.decodeMosaic on a generated clip of one face crossing the
 * frame. It checks the tracking state: the frame size, a single track spanning nearly every frame,
 * a box centred on the face in each tracked frame, and the final progress value. A second test
 * loads a bundled font resource through createTypeface and reads its family name from the
 * Robolectric shadow.
 */
package app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Typeface;

import androidx.compose.ui.text.font.FontVariation;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.font.ResourceFont;
import app.detect.StudentBackend;
import com.zenririx.R;

import java.io.File;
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
import org.robolectric.shadows.ShadowTypeface;

import scenes.Clips;
import tracking.Box;
import tracking.BoxUtils;
import tracking.MaskStyle;
import tracking.ProcessingSettings;
import tracking.Timeline;
import tracking.TrackingState;
import tracking.Tuning;

/** Pass 1 on a clip of a face moving across the frame for 2.5 s, and the font loader. */
@RunWith(RobolectricTestRunner.class)
public class VideoMosaicProcessorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /** Pass 1 as MediaAnonymizer runs it with the student model: one backend as detector and worker. */
    private TrackingState pass1(File clip, List<Float> progress) throws Exception {
        Tuning tuning = BoxUtils.defaultModel();
        // One StudentBackend serves as the detector and as the only entry in the worker list.
        StudentBackend student = new StudentBackend(context, tuning.studentModelPath, tuning.studentBackendPref);
        try {
            // Every progress value is recorded in order; the last lambda always answers false.
            return VideoMosaicProcessor.decodeMosaic(clip.getPath(), student, new ProcessingSettings(MaskStyle.BLACK, 253),
                    Collections.singletonList(student), tuning, p -> {
                        progress.add((Float) p);
                        return Unit.INSTANCE;
                    }, () -> false);
        } finally {
            // Closed in finally, so the model is released even when decoding throws.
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
        // One face in the clip must give exactly one track.
        assertEquals(1, state.tracks.size());
        Timeline track = (Timeline) state.tracks.get(0);
        // Tolerates a track that starts as late as frame 2 or ends up to three frames before the
        // clip's last frame, since detection may lock on late or drop out early.
        assertTrue(track.firstFrame() + ".." + track.lastFrame(), track.firstFrame() <= 2 && track.lastFrame() >= Clips.FRAMES - 4);
        for (Object entry : track.frames.entrySet()) {
            int frame = (Integer) ((Map.Entry) entry).getKey();
            // Box centres are fractions of the frame, so multiplying by the clip's width and
            // height gives pixels, compared within 4 px.
            Box box = ((Box) ((Map.Entry) entry).getValue()).resolveMask();
            assertEquals("frame " + frame, Clips.faceX(frame), box.centerX() * Clips.W, 4.0);
            assertEquals("frame " + frame, Clips.CY, box.centerY() * Clips.H, 4.0);
        }
        // Pass 1 reports the first third of the job.
        assertEquals(0.33f, progress.get(progress.size() - 1), 1e-6f);
    }

    @Test
    public void theFontLoaderReturnsTheBundledTypeface() {
        // Builds the font with normal weight and empty variation settings.
        Typeface typeface = new VideoMosaicProcessor(context, 1).createTypeface(new ResourceFont(R.font.general_sans_bold,
                FontWeight.Companion.getNormal(), 0, new FontVariation.Settings(), 0));
        ShadowTypeface shadow = Shadow.extract(typeface);
        // The shadow records the resource path as the family name, which shows the typeface came
        // from the bundled font file.
        assertEquals("res/font/general_sans_bold.ttf", shadow.getFontDescription().getFamilyName());
    }
}
