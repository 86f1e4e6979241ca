package com.zenririx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.platform.ComposeHost;
import app.trim.PreviewSurfaceCallback;
import app.trim.VideoPreview;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import scenes.Clips;
import scenes.Screens;

/**
 * The trim and crop editor a picked video opens (320x180, 2.5 s of video, its audio a little longer).
 * The screen is 320 dp wide at density 1: the preview and the timeline are 288 px wide, the
 * timeline's handles 16 px, so at zoom 1 x maps to (x - 16) / 256 * duration.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private static final String TIMELINE = "Canvas [288x64]", PREVIEW = "Canvas [288x162]";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<ShadowActivity.IntentForResult> open = new ArrayList<>();
    private Activity activity;
    private ComposeHost host;
    private long duration;

    @Before
    public void openEditor() throws Exception {
        PickerProvider.register();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        host = ComposeHost.of(activity);
        File clip = folder.newFile("walk.mp4");
        Clips.write(clip);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(clip.getPath());
        duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        retriever.release();
        host.click(host.findByText("Pick a photo or video"));
        Launcher.answerPick(activity, open, Arrays.asList(clip));
        Launcher.waitQuiet(host);
    }

    private LayoutNode node(String head) {
        LayoutNode node = Launcher.byKindAndSize(host.getRoot(), head);
        assertNotNull(head + " in\n" + host.print(), node);
        return node;
    }

    private String drawn(String head) {
        return String.join("\n", node(head).getDrawing());
    }

    private void drag(String head, float x1, float y1, float x2, float y2) {
        host.drag(node(head), x1, y1, x2, y2);
        Launcher.settle(host);
    }

    private void apply() throws Exception {
        host.click(host.findByText("Apply"));
        Launcher.waitQuiet(host);
    }

    private static String cut() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("VideoTrim");
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    /** The x of the first drawing line that starts with {@code prefix} (followed by "x, y)"). */
    private static float xAfter(String drawing, String prefix) {
        Matcher m = Pattern.compile(Pattern.quote(prefix) + "(-?[0-9.]+), ").matcher(drawing);
        assertTrue(prefix + " in\n" + drawing, m.find());
        return Float.parseFloat(m.group(1));
    }

    private VideoPreview preview() {
        SurfaceView view = (SurfaceView) Launcher.byKindAndSize(host.getRoot(), "AndroidView [288x162]").getPayload();
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            if (callback instanceof PreviewSurfaceCallback) return ((PreviewSurfaceCallback) callback).owner;
        }
        throw new AssertionError("no preview on the surface");
    }

    @Test
    public void theEditorOpensWithThumbnailsAndTheHandlesAtBothEnds() {
        String timeline = drawn(TIMELINE);
        // Six tiles of about 43 px, each a loaded thumbnail.
        assertEquals(timeline, 6, timeline.split("drawImage").length - 1);
        assertEquals(0f, xAfter(timeline, "drawRoundRect #FFFFFFFF at ("), 0f);
        assertTrue(timeline, timeline.contains("drawRoundRect #FFFFFFFF at (272.0, 5.0) size 16.0 x 54.0"));
        assertNotNull(host.findByText("Whole video"));
        assertNotNull(host.findByText("Back"));
    }

    @Test
    public void theDraggedHandlesCutTheOutput() throws Exception {
        // The start handle's middle (8, 8 px left of the range) to 1000 ms, the end handle's (280) to 2000 ms.
        drag(TIMELINE, 8, 32, 16 + 1000f / duration * 256 - 8, 32);
        drag(TIMELINE, 280, 32, 16 + 2000f / duration * 256 + 8, 32);
        apply();
        assertTrue(cut(), cut().startsWith("cut 1000..2000 ms"));
        int frames = Clips.decode(Screens.shownOutput(activity, host).getPath()).size();
        assertTrue("1 s at 30 fps: " + frames, frames >= 29 && frames <= 31);
    }

    @Test
    public void aTapOnTheZoomedTimelineMovesThePlayheadAndSeeksThePreview() {
        // Two fingers twice as far apart: zoom 2, the tiles half as many per width.
        Launcher.pinch(host, node(TIMELINE), 100, 180, 60, 220);
        Launcher.settle(host);
        String zoomed = drawn(TIMELINE);
        assertTrue(zoomed, zoomed.contains("size 86.33333 x 48.0"));
        // The scroll bar's thumb is half the track.
        assertTrue(zoomed, zoomed.contains("x 2.0") && zoomed.contains("size 128.0"));

        host.tap(node(TIMELINE), 200, 32);
        Launcher.settle(host);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String tapped = drawn(TIMELINE);
        assertEquals(198f, xAfter(tapped, "drawRoundRect #FF000000 at ("), 0.5f);
        float scroll = (xAfter(tapped, "drawRect #CCFFFFFF at (") - 16) / 256 * 512;
        long time = Math.round((200 - 16 + scroll) / 512 * duration);
        assertEquals(time, preview().player.getCurrentPosition(), 1);
    }

    @Test
    public void aCropNarrowsTheOutputFrame() throws Exception {
        // The right edge from 288 to the middle: half the width, the whole height.
        drag(PREVIEW, 287, 81, 143, 81);
        assertTrue(drawn(PREVIEW), drawn(PREVIEW).contains("drawRect #FFFFFFFF at (0.0, 0.0) size 144.0 x 162.0"));
        apply();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(Screens.shownOutput(activity, host).getPath());
        assertEquals("160", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        assertEquals("180", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        retriever.release();
    }

    @Test
    public void aTapOnThePlayingPreviewPausesItUntilTheNextTap() {
        // A tap on the crop frame plays the selection; one on the video under it pauses, and it stays paused.
        host.tap(node(PREVIEW), 144, 81);
        Launcher.settle(host);
        assertTrue(preview().player.isPlaying());
        host.tap(node("AndroidView [288x162]"), 144, 81);
        Launcher.settle(host);
        assertFalse(preview().player.isPlaying());
        host.tap(node("AndroidView [288x162]"), 144, 81);
        Launcher.settle(host);
        assertTrue(preview().player.isPlaying());
    }

    @Test
    public void theHandlesStayHalfASecondApartAndThePlayheadInsideTheSelection() {
        drag(TIMELINE, 8, 32, 287, 32);
        float start = 16 + (duration - 500f) / duration * 256;
        assertEquals(start - 16, xAfter(drawn(TIMELINE), "drawRoundRect #FFFFFFFF at ("), 0.5f);
        // A tap left of the selection puts the playhead at its start.
        host.tap(node(TIMELINE), 40, 32);
        Launcher.settle(host);
        assertTrue(drawn(TIMELINE), drawn(TIMELINE).contains("drawRoundRect #FF000000 at (" + (start - 2)));
    }

    @Test
    public void draggingIntoTheEdgeOfTheZoomedTimelineScrollsIt() {
        Launcher.pinch(host, node(TIMELINE), 100, 180, 60, 220);
        Launcher.settle(host);
        float before = xAfter(drawn(TIMELINE), "drawRect #CCFFFFFF at (");
        // The playhead dragged into the right 40 px zone: the view scrolls on towards the end.
        drag(TIMELINE, 150, 32, 280, 32);
        float after = xAfter(drawn(TIMELINE), "drawRect #CCFFFFFF at (");
        assertTrue(before + " -> " + after, after > before + 10);
    }

    @Test
    public void theSquareLockKeepsTheFramesProportionsAndAMovedCropStaysInside() {
        // Off, the padlock is drawn light (open); on, dark (closed) on a filled button.
        String open = drawn("Canvas [24x24]");
        assertTrue(open, open.contains("drawPath #FFF2F4F7") && !open.contains("#FF101418"));
        host.click(host.findByText("Square"));
        Launcher.settle(host);
        String closed = drawn("Canvas [24x24]");
        assertTrue(closed, closed.contains("drawPath #FF101418") && !closed.contains("#FFF2F4F7"));
        assertEquals("Button", host.findByText("Square").getParent().getKind());
        // Locked, the right edge to the middle halves the height too, about the middle.
        drag(PREVIEW, 287, 81, 143, 81);
        assertTrue(drawn(PREVIEW), drawn(PREVIEW).contains("drawRect #FFFFFFFF at (0.0, 40.5) size 144.0 x 81.0"));
        // Moved from inside, far right: it stops at the frame's edge.
        drag(PREVIEW, 72, 81, 600, 81);
        assertTrue(drawn(PREVIEW), drawn(PREVIEW).contains("drawRect #FFFFFFFF at (144.0, 40.5) size 144.0 x 81.0"));
    }
}
