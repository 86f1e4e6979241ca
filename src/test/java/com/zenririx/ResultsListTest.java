/*
 * Drives MainActivity's batch results screen by setting the shared BatchQueue.items list directly
 * and reading the printed Compose tree. item builds a BatchItem in any status, show publishes a
 * list and lets the UI settle, and tap presses a labelled button and waits for the work it starts.
 * The single test shows a mixed list, presses Cancel, reads the statuses back out of the same
 * queue, then shows two later lists to check the header's closing texts.
 */
package com.zenririx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import androidx.compose.ui.platform.ComposeHost;

import app.media.ui.BatchQueue;
import app.trim.BatchItem;
import app.trim.InferenceStatus;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tracking.MaskStyle;

/** The screen of several files while they run: the rows and header of running and waiting ones, and Cancel. */
@RunWith(RobolectricTestRunner.class)
public class ResultsListTest {
    private Activity activity;
    private ComposeHost host;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        host = ComposeHost.of(activity);
    }

    @After
    public void empty() {
        // BatchQueue.items is static, so it outlives each activity; emptying it keeps one test's
        // rows from showing in the next.
        BatchQueue.items.setValue(CollectionsKt.emptyList());
    }

    /**
     * Only a Done item gets an output: a three-byte file in the cache named zenririx-<id>, with
     * .mp4 for a video MIME type and .jpg otherwise, whose first byte is the id. Every other
     * status gets a null output and a null output MIME type.
     */
    private BatchItem item(int id, String name, InferenceStatus status, float progress, String mime) throws Exception {
        File output = null;
        if (status == InferenceStatus.Done) {
            output = new File(activity.getCacheDir(), "zenririx-" + id + (mime.startsWith("video") ? ".mp4" : ".jpg"));
            Files.write(output.toPath(), new byte[] {(byte) id, 2, 3});
        }
        return new BatchItem(id, Uri.parse("content://media/picker/" + name), name, mime.startsWith("video"), status, progress,
                output, output != null ? mime : null, MaskStyle.PIXELATE, null);
    }

    private void show(BatchItem... items) {
        BatchQueue.items.setValue(Arrays.asList(items));
        Launcher.settle(host);
    }

    private void tap(String label) throws Exception {
        host.click(host.findByText(label).getParent());
        Launcher.waitQuiet(host);
    }

    @Test
    public void rowsShowEachStatusAndTheHeaderCountsWhatIsLeft() throws Exception {
        show(item(1, "a.jpg", InferenceStatus.Done, 1f, "image/jpeg"), item(2, "b.mp4", InferenceStatus.Running, 0.456f, "video/mp4"),
                item(3, "c.jpg", InferenceStatus.Waiting, 0f, "image/jpeg"));
        String screen = host.print();
        // One Done, one Running and one Waiting item: the running item is the second of three,
        // hence file 2 of 3. Its progress 0.456 gives 45.6, shown as 45.
        assertTrue(screen, screen.contains("Text \"Processing file 2 of 3\""));
        // The running item's progress is cut, not rounded; only Done items open.
        assertTrue(screen, screen.contains("Text \"b.mp4\"\n          Text \"45 %\"\n        LinearProgressIndicator 46%\n      IconButton [disabled]"));
        assertTrue(screen, screen.contains("Text \"c.jpg\"\n          Text \"Waiting\"\n        LinearProgressIndicator 0%"));

        // Cancel stops what waits; the running item goes on.
        tap("Cancel");
        List<BatchItem> items = (List<BatchItem>) BatchQueue.items.getValue();
        assertEquals(Arrays.asList(InferenceStatus.Done, InferenceStatus.Running, InferenceStatus.Cancelled),
                Arrays.asList(items.get(0).status, items.get(1).status, items.get(2).status));
        // With the running item turned Failed, nothing runs any more and the header reports the
        // cancellation; with only the Done item left, it reports completion.
        show(items.get(0), BatchItem.copy(items.get(1), InferenceStatus.Failed, 0f, null, null, 0), items.get(2));
        assertNotNull(host.print(), host.findByText("Processing cancelled"));
        show(items.get(0));
        assertNotNull(host.print(), host.findByText("All files processed"));
    }
}
