package com.zenririx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.compose.ui.platform.ComposeHost;
import app.media.ui.UploadQueue;
import app.trim.AppStateSupplier;
import app.trim.BatchItem;
import app.trim.InferenceStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowKt;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;

import scenes.Clips;
import scenes.Scenes;
import tracking.MaskStyle;

/**
 * Several picked files go through the batch queue and BatchService one after another and their
 * outputs are saved all at once; waiting ones can be cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class BatchServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void start() {
        PickerProvider.register();
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        UploadQueue.items.setValue(CollectionsKt.emptyList());
    }

    @Test
    public void pickedFilesAreProcessedInOrderWithProgressAndEachEndsDoneOrFailed() throws Exception {
        File photo = folder.newFile("faces.jpg");
        int[] px = Scenes.background(320, 240, 3);
        Scenes.face(px, 320, 240, 160, 120, 40, 52);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Scenes.bitmap(px, 320, 240).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        File clip = folder.newFile("walk.mp4");
        Clips.write(clip);
        File broken = folder.newFile("broken.jpg");
        byte[] noise = new byte[4096];
        new Random(1).nextBytes(noise);
        Files.write(broken.toPath(), noise);
        // Every list the queue holds, collected as it is set (unconfined).
        List<List<BatchItem>> seen = Collections.synchronizedList(new ArrayList<>());
        Job collector = FlowKt.launchIn(FlowKt.onEach(UploadQueue.items, (value, c) -> {
            seen.add((List<BatchItem>) value);
            return Unit.INSTANCE;
        }), CoroutineScopeKt.CoroutineScope(Dispatchers.getUnconfined()));

        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ComposeHost host = ComposeHost.of(activity);
        host.click(host.findByText("Pick several files"));
        Launcher.settle(host);
        Launcher.answerPick(activity, new ArrayList<ShadowActivity.IntentForResult>(), Arrays.asList(photo, clip, broken));
        Launcher.settle(host);
        Launcher.runBatch();
        collector.cancel(null);

        List<BatchItem> items = (List<BatchItem>) UploadQueue.items.getValue();
        assertEquals(3, items.size());
        assertEquals(PickerProvider.uriOf(clip), items.get(1).uri);
        assertEquals(Arrays.asList(InferenceStatus.Done, InferenceStatus.Done, InferenceStatus.Failed), statuses(items));
        assertEquals("image/jpeg", items.get(0).mime);
        assertEquals("video/mp4", items.get(1).mime);
        assertTrue(items.get(0).output.length() > 0 && items.get(1).output.length() > 0);
        assertEquals(null, items.get(2).output);
        // In order: in every list seen, finished items, then at most one running, then waiting ones.
        List<Float> videoProgress = new ArrayList<>();
        for (List<BatchItem> list : seen) {
            int last = 0, running = 0;
            for (BatchItem item : list) {
                int rank = item.status == InferenceStatus.Waiting ? 2 : item.status == InferenceStatus.Running ? 1 : 0;
                assertTrue(statuses(list).toString(), rank >= last);
                last = rank;
                running += rank == 1 ? 1 : 0;
                if (rank == 1 && item.id == items.get(1).id && item.progress > 0 && item.progress < 1) {
                    videoProgress.add(item.progress);
                }
            }
            assertTrue(statuses(list).toString(), running <= 1);
        }
        assertTrue("video progress seen: " + videoProgress, videoProgress.size() >= 3);
        Notification shown = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(BatchService.DEFAULT_ID);
        assertNotNull(shown);
        assertEquals("1 file(s) failed", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void clearWaitsUntilNothingIsActive() {
        BatchItem running = item(1, InferenceStatus.Running);
        UploadQueue.items.setValue(Arrays.asList(item(0, InferenceStatus.Done), running, item(2, InferenceStatus.Cancelled)));
        List<BatchItem> items = (List<BatchItem>) UploadQueue.items.getValue();
        // Clear leaves the list while an item runs, and empties it once none does.
        new AppStateSupplier(2).invoke();
        assertEquals(3, ((List) UploadQueue.items.getValue()).size());
        UploadQueue.items.setValue(Arrays.asList(item(1, InferenceStatus.Done), items.get(2)));
        assertFalse(UploadQueue.hasActive());
        new AppStateSupplier(2).invoke();
        assertTrue(((List) UploadQueue.items.getValue()).isEmpty());
    }

    private static BatchItem item(int id, InferenceStatus status) {
        return new BatchItem(id, Uri.parse("content://media/picker/" + id + ".jpg"), "Photo " + id, false, status, 0f, null, null, MaskStyle.PIXELATE, null);
    }

    private static List<InferenceStatus> statuses(List<BatchItem> items) {
        List<InferenceStatus> out = new ArrayList<>();
        for (BatchItem item : items) out.add(item.status);
        return out;
    }
}
