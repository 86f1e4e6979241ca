/*
 * Feeds MediaUtils.computeFrameScale a 288 px timeline with 16 px handles and a 2500 ms video, and
 * checks which tiles computeTileRange reports as visible at three zoom levels. It also runs
 * ApplyTrimAction on a selection that covers the whole video with the full crop.
 */
package app.trim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.PrimitiveSnapshotStateKt;
import androidx.compose.runtime.SnapshotLongStateKt;
import androidx.compose.runtime.SnapshotStateKt;
import app.glframe.Crop;
import app.media.ui.MediaUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The timeline's tiles at each zoom level (288 px wide, 16 px handles, 2500 ms), and Apply on an untouched video. */
@RunWith(RobolectricTestRunner.class)
public class TrimRulesTest {
    /**
     * Width, zoom and scroll are each passed as snapshot state, so a scale is built from fresh
     * state on every call.
     */
    private static FrameScale scale(float zoom, float scroll) {
        MutableFloatState width = PrimitiveSnapshotStateKt.mutableFloatStateOf(288f);
        return MediaUtils.computeFrameScale(16f, 2500L, width, PrimitiveSnapshotStateKt.mutableFloatStateOf(zoom),
                PrimitiveSnapshotStateKt.mutableFloatStateOf(scroll));
    }

    @Test
    public void theTilesInViewDoubleWithEachZoomLevel() {
        // Zoom 1 is level 0: six tiles, all of them in view.
        assertEquals(new TileRange(0, 6, 0, 5), MediaUtils.computeTileRange(48f, scale(1f, 0f)));
        // Zoom 2.5: level 1, 12 tiles of 53.3 px; 300 px scrolled shows tiles 5 to 10.
        assertEquals(new TileRange(1, 12, 5, 10), MediaUtils.computeTileRange(48f, scale(2.5f, 300f)));
        // Zoom 4 is level 2: 24 tiles over 1024 px, about 42.7 px each; 768 px scrolled starts at
        // tile 18, and the view ends at the last tile, 23.
        assertEquals(new TileRange(2, 24, 18, 23), MediaUtils.computeTileRange(48f, scale(4f, 768f)));
    }

    @Test
    public void applyOnTheUntouchedVideoGivesNothingAndStopsThePreview() {
        // The preview is given a content URI that nothing serves.
        VideoPreview preview = new VideoPreview(RuntimeEnvironment.getApplication(), Uri.parse("content://none/clip.mp4"));
        MutableState playing = SnapshotStateKt.mutableStateOf(true, SnapshotStateKt.structuralEqualityPolicy());
        MutableState crop = SnapshotStateKt.mutableStateOf(Crop.FULL, SnapshotStateKt.structuralEqualityPolicy());
        MutableLongState start = SnapshotLongStateKt.mutableLongStateOf(0L);
        MutableLongState end = SnapshotLongStateKt.mutableLongStateOf(2500L);
        Object[] result = new Object[1];
        // Crop FULL and a selection of 0 to 2500 ms over a 2500 ms video make the edit untouched.
        ApplyTrimAction apply = new ApplyTrimAction(r -> result[0] = r, 2500L, preview, playing, crop, start, end);

        // Seeding a non-null value means the later assertNull proves the callback ran with null
        // rather than never ran.
        result[0] = "none yet";
        apply.invoke();
        assertNull(result[0]);
        // Apply stops playback even when it produces no result.
        assertEquals(false, playing.getValue());
    }
}
