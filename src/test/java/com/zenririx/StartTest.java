package com.zenririx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.compose.ui.platform.ComposeHost;

import app.media.ui.UploadQueue;
import app.trim.BatchItem;

import kotlin.collections.CollectionsKt;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** The start: MainActivity's home screen, and picked or shared files reaching the app's routing. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static final String HOME = "Surface\n"
            + "  Column\n"
            + "    Text \"Zenririx\"\n"
            + "    Row\n"
            + "      Button\n"
            + "        Text \"Pixelate\"\n"
            + "      OutlinedButton\n"
            + "        Text \"Blur\"\n"
            + "      OutlinedButton\n"
            + "        Text \"Black box\"\n"
            + "      OutlinedButton\n"
            + "        Text \"Phantom\"\n"
            + "    Button\n"
            + "      Text \"Pick a photo or video\"\n"
            + "    OutlinedButton\n"
            + "      Text \"Pick several files\"\n"
            + "    TextButton\n"
            + "      Text \"Share diagnostic report\"\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<ShadowActivity.IntentForResult> open = new ArrayList<>();

    @Before
    public void picker() {
        PickerProvider.register();
        UploadQueue.items.setValue(CollectionsKt.emptyList());
    }

    private File file(String name) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        return file;
    }

    private static String picked() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Picker");
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    private Intent tap(Activity activity, ComposeHost host, String label) {
        host.click(host.findByText(label));
        Launcher.settle(host);
        Launcher.collect(activity, open);
        return open.get(open.size() - 1).intent;
    }

    @Test
    public void homeScreenShowsItsButtonsAndAPickReachesTheApp() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ComposeHost host = ComposeHost.of(activity);
        assertEquals(HOME, host.print());

        Intent request = tap(activity, host, "Pick a photo or video");
        assertEquals(MediaStore.ACTION_PICK_IMAGES, request.getAction());
        assertNull("photos and videos", request.getType());
        assertFalse("one file", request.hasExtra(MediaStore.EXTRA_PICK_IMAGES_MAX));

        File video = file("clip.mp4");
        Launcher.answerPick(activity, open, Arrays.asList(video));
        Launcher.settle(host);
        assertEquals("1 picked: [" + PickerProvider.uriOf(video) + "]", picked());
        // A video opens the trim editor: the home screen gives way.
        assertFalse(host.print(), host.print().contains("Pick a photo or video"));
    }

    @Test
    public void theMaskStyleChoiceShowsAndSeveralFilesAskToPostTheBatchNotification() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ComposeHost host = ComposeHost.of(activity);
        host.click(host.findByText("Black box"));
        Launcher.settle(host);
        assertTrue(host.print(), host.print().contains("      Button\n        Text \"Black box\""));

        Intent request = tap(activity, host, "Pick several files");
        assertTrue("several files", request.hasExtra(MediaStore.EXTRA_PICK_IMAGES_MAX));
        File photo = file("face.jpg");
        File second = file("clip.mp4");
        Launcher.answerPick(activity, open, Arrays.asList(photo, second));
        Launcher.settle(host);
        assertEquals("2 picked: [" + PickerProvider.uriOf(photo) + ", " + PickerProvider.uriOf(second) + "]", picked());
        Launcher.collect(activity, open);
        String[] asked = open.get(open.size() - 1).intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        assertEquals("[android.permission.POST_NOTIFICATIONS]", Arrays.toString(asked));
        // The files join the queue, in the order picked.
        for (long end = System.currentTimeMillis() + 10_000; ((List) UploadQueue.items.getValue()).size() < 2 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        List<BatchItem> queued = (List<BatchItem>) UploadQueue.items.getValue();
        assertEquals(PickerProvider.uriOf(photo), queued.get(0).uri);
        assertEquals(PickerProvider.uriOf(second), queued.get(1).uri);
    }

    @Test
    public void aFileSharedAtStartIsHandledAsPickedAndAnUnknownTypeCountsAsVideo() throws Exception {
        Uri shared = Uri.fromFile(file("shared.bin"));
        assertNull(RuntimeEnvironment.getApplication().getContentResolver().getType(shared));
        Intent send = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setAction(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, shared);
        Activity activity = Robolectric.buildActivity(MainActivity.class, send).setup().get();
        ComposeHost host = ComposeHost.of(activity);
        Launcher.settle(host);
        assertEquals("1 picked: [" + shared + "]", picked());
        assertFalse(host.print(), host.print().contains("Pick a photo or video"));
    }
}
