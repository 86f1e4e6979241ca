package com.zenririx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.compose.ui.platform.ComposeHost;

import java.io.File;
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

import scenes.Clips;

/** The start: MainActivity's home screen, and picked or shared files reaching the app's routing. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The whole printed home tree. The selected mask style shows as a filled Button and the others
     * as OutlinedButton, so Pixelate is the default.
     */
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

    /**
     * Every start-for-result request seen so far, added to by Launcher.collect. tap returns the
     * newest one, and Launcher.answerPick is given the same list.
     */
    private final List<ShadowActivity.IntentForResult> open = new ArrayList<>();

    @Before
    public void picker() {
        PickerProvider.register();
    }

    private File clip(String name) throws Exception {
        File file = folder.newFile(name);
        Clips.write(file);
        return file;
    }

    /** Once the video is read: the trim editor with its buttons. */
    private static void assertEditorShows(ComposeHost host) throws InterruptedException {
        Launcher.waitQuiet(host);
        assertNotNull(host.print(), host.findByText("Whole video"));
        assertNotNull(host.print(), host.findByText("Apply"));
    }

    private static String picked() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Picker");
        // The newest message wins, or null when nothing was logged under the tag.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    private Intent tap(Activity activity, ComposeHost host, String label) {
        host.click(host.findByText(label));
        Launcher.settle(host);
        Launcher.collect(activity, open);
        return open.get(open.size() - 1).intent;
    }

    @Test
    public void homeScreenShowsItsButtonsAndTheMaskChoiceAndAPickedVideoOpensTheEditor() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ComposeHost host = ComposeHost.of(activity);
        assertEquals(HOME, host.print());
        host.click(host.findByText("Black box"));
        Launcher.settle(host);
        // After the click, Black box has moved from OutlinedButton to Button, the mark of the
        // chosen style.
        assertTrue(host.print(), host.print().contains("      Button\n        Text \"Black box\""));

        Intent request = tap(activity, host, "Pick a photo or video");
        assertEquals(MediaStore.ACTION_PICK_IMAGES, request.getAction());
        // No type on the pick request means the picker offers both photos and videos; no max extra
        // means a single pick.
        assertNull("photos and videos", request.getType());
        assertFalse("one file", request.hasExtra(MediaStore.EXTRA_PICK_IMAGES_MAX));

        File video = clip("clip.mp4");
        // The picker's reply carries the file as PickerProvider's content Uri, as the logged line
        // below shows.
        Launcher.answerPick(activity, open, Arrays.asList(video));
        Launcher.settle(host);
        assertEquals("1 picked: [" + PickerProvider.uriOf(video) + "]", picked());
        assertEditorShows(host);
    }

    @Test
    public void aFileSharedAtStartIsHandledAsPickedAndAnUnknownTypeCountsAsVideo() throws Exception {
        Uri shared = Uri.fromFile(clip("shared.bin"));
        // The .bin extension gives no MIME type, so the app learns nothing of the file's kind from
        // the resolver.
        assertNull(RuntimeEnvironment.getApplication().getContentResolver().getType(shared));
        Intent send = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setAction(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, shared);
        Activity activity = Robolectric.buildActivity(MainActivity.class, send).setup().get();
        ComposeHost host = ComposeHost.of(activity);
        Launcher.settle(host);
        // A shared file is logged the same way as a picked one.
        assertEquals("1 picked: [" + shared + "]", picked());
        // A photo would go straight to processing: the file of no known type opens the editor, as a video.
        assertEditorShows(host);
    }
}
