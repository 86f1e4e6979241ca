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

/** The timeline's mapping and tiles (288 px wide, 16 px handles, 2500 ms), and what Apply gives. */
@RunWith(RobolectricTestRunner.class)
public class TrimRulesTest {
    private static FrameScale scale(float zoom, float scroll) {
        MutableFloatState width = PrimitiveSnapshotStateKt.mutableFloatStateOf(288f);
        return MediaUtils.computeFrameScale(16f, 2500L, width, PrimitiveSnapshotStateKt.mutableFloatStateOf(zoom),
                PrimitiveSnapshotStateKt.mutableFloatStateOf(scroll));
    }

    @Test
    public void positionsAndTimesMapThroughZoomAndScroll() {
        FrameScale unzoomed = scale(1f, 0f);
        assertEquals(1250L, unzoomed.toFrameIndex(144f));
        assertEquals(0L, unzoomed.toFrameIndex(2f));
        assertEquals(2500L, unzoomed.toFrameIndex(286f));
        assertEquals(0f, unzoomed.overflow, 0f);

        FrameScale zoomed = scale(2f, 100f);
        assertEquals(488L, zoomed.toPosition(16f));
        assertEquals(16f + 1250f / 2500 * 512 - 100, zoomed.toOffset(1250L), 0.01f);
        assertEquals(256f, zoomed.overflow, 0f);
        assertEquals(256f, zoomed.viewportWidth, 0f);
    }

    @Test
    public void theTilesInViewDoubleWithEachZoomLevel() {
        assertEquals(new TileRange(0, 6, 0, 5), MediaUtils.computeTileRange(48f, scale(1f, 0f)));
        // Zoom 2.5: level 1, 12 tiles of 53.3 px; 300 px scrolled shows tiles 5 to 10.
        TileRange range = MediaUtils.computeTileRange(48f, scale(2.5f, 300f));
        assertEquals(new TileRange(1, 12, 5, 10), range);
        assertEquals(1, range.maxLevel);
        assertEquals(new TileRange(2, 24, 18, 23), MediaUtils.computeTileRange(48f, scale(4f, 768f)));
    }

    @Test
    public void applyGivesNothingForTheWholeUncroppedVideoAndElseTheRangeInMicroseconds() {
        VideoPreview preview = new VideoPreview(RuntimeEnvironment.getApplication(), Uri.parse("content://none/clip.mp4"));
        MutableState playing = SnapshotStateKt.mutableStateOf(true, SnapshotStateKt.structuralEqualityPolicy());
        MutableState crop = SnapshotStateKt.mutableStateOf(Crop.FULL, SnapshotStateKt.structuralEqualityPolicy());
        MutableLongState start = SnapshotLongStateKt.mutableLongStateOf(0L);
        MutableLongState end = SnapshotLongStateKt.mutableLongStateOf(2500L);
        Object[] result = new Object[1];
        ProgressUpdater apply = new ProgressUpdater(r -> result[0] = r, 2500L, preview, playing, crop, start, end);

        apply.invoke();
        assertNull(result[0]);
        assertEquals(false, playing.getValue());

        end.setLongValue(2000L);
        apply.invoke();
        assertEquals(new TrimParams(0L, 2_000_000L, null), result[0]);

        end.setLongValue(2500L);
        Crop half = new Crop(0f, 0f, 0.5f, 1f);
        crop.setValue(half);
        apply.invoke();
        assertEquals(new TrimParams(0L, 2_500_000L, half), result[0]);
    }
}
