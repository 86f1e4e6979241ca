/*
 * Drives MainActivity end to end with three picked files: a photo with a face, a video clip and a
 * file of random bytes named as a JPEG. A flow collector records every list BatchQueue.items takes
 * while BatchService runs, and the recorded lists are checked for order and for partial progress
 * on the video. The finished results screen is then used through its buttons: one row's output is
 * opened, all outputs are saved to the MediaStore and checked byte for byte, they are shared as a
 * multi-item send, and Back empties the queue. BatchQueue.items is static state shared with the
 * app, so it is reset before each test.
 */
package com.zenririx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.compose.ui.platform.ComposeHost;
import app.media.ui.BatchQueue;
import app.trim.BatchItem;
import app.trim.InferenceStatus;

import java.io.File;
import java.io.InputStream;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;

import scenes.Clips;
import scenes.Scenes;
import scenes.Screens;

/**
 * Several picked files go through the batch queue and BatchService one after another; the results
 * list then shows each one, opens, saves and shares the outputs and finishes through its buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class BatchServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void start() {
        // Registers the provider that serves the picked files; PickerProvider.uriOf later gives
        // the URI an item should carry.
        PickerProvider.register();
        // With invalid data refused, the random bytes fail to decode instead of yielding a
        // placeholder bitmap, so the broken file really fails.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Clears the queue left behind by any earlier test.
        BatchQueue.items.setValue(CollectionsKt.emptyList());
    }

    private static void tap(ComposeHost host, String label) throws InterruptedException {
        // The failure message carries the printed screen, so a missing label shows what was on
        // screen instead.
        assertNotNull(label + " in\n" + host.print(), host.findByText(label));
        host.click(host.findByText(label));
        // Waits for the app to go quiet so the next lookup sees the screen the tap led to.
        Launcher.waitQuiet(host);
    }

    @Test
    public void pickedFilesAreProcessedInOrderAndTheListShowsEachThenOpensSavesSharesAndFinishes() throws Exception {
        int[] px = Scenes.background(320, 240, 3);
        Scenes.face(px, 320, 240, 160, 120, 40, 52);
        File photo = Scenes.jpeg(px, 320, 240, folder.newFile("faces.jpg"));
        File clip = folder.newFile("walk.mp4");
        Clips.write(clip);
        File broken = folder.newFile("broken.jpg");
        byte[] noise = new byte[4096];
        // A fixed seed gives the same 4096 noise bytes on every run.
        new Random(1).nextBytes(noise);
        Files.write(broken.toPath(), noise);
        // Every list the queue holds, collected as it is set (unconfined).
        List<List<BatchItem>> seen = Collections.synchronizedList(new ArrayList<>());
        Job collector = FlowKt.launchIn(FlowKt.onEach(BatchQueue.items, (value, c) -> {
            // Each emitted value is cast to a list of BatchItem and stored in arrival order.
            seen.add((List<BatchItem>) value);
            return Unit.INSTANCE;
        }), CoroutineScopeKt.CoroutineScope(Dispatchers.getUnconfined()));

        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ComposeHost host = ComposeHost.of(activity);
        List<ShadowActivity.IntentForResult> open = new ArrayList<>();
        host.click(host.findByText("Pick several files"));
        Launcher.settle(host);
        Launcher.answerPick(activity, open, Arrays.asList(photo, clip, broken));
        Launcher.settle(host);
        // The batch's notification needs the user's leave: the app asks for it.
        Launcher.collect(activity, open);
        // The most recent launched intent is the permission request, whose permission names sit
        // under the activity-result contract's extra.
        String[] asked = open.get(open.size() - 1).intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        assertEquals("[android.permission.POST_NOTIFICATIONS]", Arrays.toString(asked));
        Launcher.runBatch();
        // Cancelled before the loop below walks the list, so no further lists are added while it
        // is being read.
        collector.cancel(null);
        Launcher.waitQuiet(host);

        List<BatchItem> items = (List<BatchItem>) BatchQueue.items.getValue();
        assertEquals(3, items.size());
        assertEquals(PickerProvider.uriOf(clip), items.get(1).uri);
        // Items keep the pick order; only the random-bytes file fails.
        assertEquals(Arrays.asList(InferenceStatus.Done, InferenceStatus.Done, InferenceStatus.Failed), statuses(items));
        assertEquals("image/jpeg", items.get(0).mime);
        assertEquals("video/mp4", items.get(1).mime);
        // In order: in every list seen, finished items, then at most one running, then waiting ones.
        List<Float> videoProgress = new ArrayList<>();
        for (List<BatchItem> list : seen) {
            int last = 0, running = 0;
            for (BatchItem item : list) {
                // Rank 0 for Done or Failed, 1 for Running, 2 for Waiting; ranks must never fall
                // along a list, so [Done, Running, Waiting] passes and [Waiting, Done] fails.
                int rank = item.status == InferenceStatus.Waiting ? 2 : item.status == InferenceStatus.Running ? 1 : 0;
                assertTrue(statuses(list).toString(), rank >= last);
                last = rank;
                running += rank == 1 ? 1 : 0;
                // Keeps only strictly partial progress values of the video item while it is
                // running, matched by id.
                if (rank == 1 && item.id == items.get(1).id && item.progress > 0 && item.progress < 1) {
                    videoProgress.add(item.progress);
                }
            }
            assertTrue(statuses(list).toString(), running <= 1);
        }
        // At least three partial values show the video reported progress while it ran, not only at
        // its end.
        assertTrue("video progress seen: " + videoProgress, videoProgress.size() >= 3);
        Notification shown = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(BatchService.NOTIFICATION_ID);
        assertEquals("1 file(s) failed", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The list: a row and status for each file, and the failure counted in its header.
        String screen = host.print();
        assertTrue(screen, screen.contains("Text \"1 file(s) failed\""));
        // Each pattern includes the printed tree's indentation between a file name and its status
        // text.
        for (String row : new String[] {"faces.jpg\"\n          Text \"Done", "walk.mp4\"\n          Text \"Done", "broken.jpg\"\n          Text \"Failed"}) {
            assertTrue(screen, screen.contains("Text \"" + row + "\""));
        }
        // A row's open button shows its output until Back.
        host.click(host.findByText("walk.mp4").getParent().getParent().getParent().getChildren().get(1));
        Launcher.settle(host);
        assertEquals(items.get(1).output, Screens.shownOutput(activity, host));
        tap(host, "Back");

        // Save all: each output in the gallery (the photo among the pictures, the video among the movies), no longer pending.
        tap(host, "Save all");
        assertNotNull(host.print(), host.findByText("Saved"));
        ContentResolver resolver = activity.getContentResolver();
        List<Uri> tables = Arrays.asList(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY),
                MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY));
        // Index 0 is the photo, checked in the images table, and index 1 the video, checked in the
        // video table, matching the item order.
        for (int i = 0; i < 2; i++) {
            try (Cursor row = resolver.query(tables.get(i), new String[] {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.IS_PENDING}, MediaStore.MediaColumns.DISPLAY_NAME + " = ?",
                    new String[] {items.get(i).output.getName()}, null)) {
                assertEquals(1, row.getCount());
                row.moveToFirst();
                // Expects the display name, the Pictures/ or Movies/ folder and IS_PENDING 0,
                // joined by spaces.
                assertEquals(items.get(i).output.getName() + (i == 0 ? " Pictures/ 0" : " Movies/ 0"),
                        row.getString(1) + " " + row.getString(2) + " " + row.getInt(3));
                try (InputStream in = resolver.openInputStream(Uri.withAppendedPath(tables.get(i), row.getString(0)))) {
                    // The stored copy must equal the output file byte for byte.
                    assertArrayEquals(Files.readAllBytes(items.get(i).output.toPath()), in.readAllBytes());
                }
            }
        }

        tap(host, "Share");
        Intent send = Screens.chooser(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("*/*", send.getType());
        // Only the two successful outputs are streamed, both through the app's file provider under
        // cache/.
        assertEquals("[content://com.zenririx.fileprovider/cache/" + items.get(0).output.getName()
                + ", content://com.zenririx.fileprovider/cache/" + items.get(1).output.getName() + "]",
                send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).toString());

        // Back finishes: the list is emptied and home shows.
        tap(host, "Back");
        // Back empties the shared queue as well as returning home.
        assertTrue(((List) BatchQueue.items.getValue()).isEmpty());
        assertNotNull(host.print(), host.findByText("Pick several files"));
    }

    private static List<InferenceStatus> statuses(List<BatchItem> items) {
        // Collects the items' statuses in list order, so failure messages show the whole sequence.
        List<InferenceStatus> out = new ArrayList<>();
        for (BatchItem item : items) out.add(item.status);
        return out;
    }
}
