package com.zenririx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.compose.ui.platform.ComposeHost;
import app.trim.ExportDone;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;

import scenes.Clips;
import scenes.Scenes;

/**
 * One file from the home screen, as the user does it (tap, pick, tap): a photo or a video is
 * anonymized, the result is shown, shared and saved; a run can be cancelled, a file the device
 * cannot read ends on the failure screen, and the diagnostic report is offered to share.
 */
@RunWith(RobolectricTestRunner.class)
public class OneFileTest {
    private static final int W = 640, H = 480;
    // Two faces: (cx, cy, rx, ry) in pixels.
    private static final double[][] FACES = {{180, 200, 50, 64}, {460, 260, 40, 52}};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<ShadowActivity.IntentForResult> open = new ArrayList<>();
    private Activity activity;
    private ComposeHost host;

    @Before
    public void start() {
        PickerProvider.register();
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        host = ComposeHost.of(activity);
    }

    private static int[] scene() {
        int[] px = Scenes.background(W, H, 7);
        for (double[] f : FACES) Scenes.face(px, W, H, f[0], f[1], f[2], f[3]);
        return px;
    }

    private File photo(String name) throws Exception {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Scenes.bitmap(scene(), W, H).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    private void tap(String label) throws InterruptedException {
        // A screen may still be loading (the editor reads the video first).
        for (long end = System.currentTimeMillis() + 10_000; host.findByText(label) == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            Launcher.settle(host);
        }
        assertNotNull(label + " in\n" + host.print(), host.findByText(label));
        host.click(host.findByText(label));
        Launcher.settle(host);
    }

    /** Taps the pick button and answers with the file, then waits for the run to end. */
    private void pickAndWait(File file, String... taps) throws Exception {
        tap("Pick a photo or video");
        Launcher.answerPick(activity, open, Arrays.asList(file));
        Launcher.settle(host);
        for (String label : taps) tap(label);
        Launcher.waitQuiet(host);
    }

    /** The output the result screen shows (its name is the first text). */
    private File shownOutput() {
        String screen = host.print();
        assertTrue(screen, screen.contains("Text \"Share\"") && screen.contains("Text \"Save\""));
        String name = screen.substring(screen.indexOf("Text \"zenririx-") + 6);
        return new File(activity.getCacheDir(), name.substring(0, name.indexOf('"')));
    }

    /** The system chooser the app opened last (other activities it started are passed over). */
    private Intent chooser() {
        Intent found = null;
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_CHOOSER.equals(started.getAction())) found = started;
        }
        assertNotNull("no chooser opened", found);
        return found;
    }

    private static int channelDiff(int a, int b) {
        return Math.max(Math.abs((a >> 16 & 255) - (b >> 16 & 255)),
                Math.max(Math.abs((a >> 8 & 255) - (b >> 8 & 255)), Math.abs((a & 255) - (b & 255))));
    }

    private static double distanceToFace(int x, int y) {
        double nearest = Double.MAX_VALUE;
        for (double[] f : FACES) {
            double dx = (x + 0.5 - f[0]) / f[2], dy = (y + 0.5 - f[1]) / f[3];
            nearest = Math.min(nearest, Math.hypot(dx, dy));
        }
        return nearest;
    }

    @Test
    public void aPhotoWithTwoFacesComesOutWithBothMaskedAndTheRestUnchanged() throws Exception {
        tap("Black box");
        pickAndWait(photo("faces.jpg"));
        File output = shownOutput();
        Bitmap result = BitmapFactory.decodeFile(output.getPath());
        assertEquals(W, result.getWidth());
        assertEquals(H, result.getHeight());
        int[] before = scene();
        int[] after = new int[W * H];
        result.getPixels(after, 0, W, 0, 0, W, H);
        int inside = 0, black = 0, outside = 0, kept = 0;
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                double d = distanceToFace(x, y);
                int c = after[y * W + x];
                if (d < 0.8) {
                    inside++;
                    if (channelDiff(c, 0xff000000) < 24) black++;
                } else if (d > 2.0) {
                    outside++;
                    if (channelDiff(c, before[y * W + x]) < 40) kept++;
                }
            }
        }
        assertTrue("black inside the faces: " + black + " of " + inside, black > inside * 0.98);
        assertTrue("unchanged away from them: " + kept + " of " + outside, kept > outside * 0.99);
    }

    @Test
    public void theWholeVideoChoiceKeepsEveryFrame() throws Exception {
        File clip = folder.newFile("walk.mp4");
        Clips.write(clip);
        pickAndWait(clip, "Whole video");
        File whole = shownOutput();
        assertEquals(Clips.FRAMES, Clips.decode(whole.getPath()).size());
    }

    @Test
    public void aCancelledRunGoesBackHomeAndLeavesNoOutput() throws Exception {
        File clip = folder.newFile("walk.mp4");
        Clips.write(clip);
        pickAndWait(clip, "Whole video", "Cancel");
        assertNotNull(host.print(), host.findByText("Pick a photo or video"));
        File[] outputs = activity.getCacheDir().listFiles((dir, name) -> name.matches("zenririx-\\d+\\.mp4"));
        assertEquals(Arrays.toString(outputs), 0, outputs.length);
    }

    @Test
    public void theResultIsSharedAsAContentUriAndSavedToTheGallery() throws Exception {
        pickAndWait(photo("faces.jpg"));
        File output = shownOutput();
        byte[] bytes = Files.readAllBytes(output.toPath());
        ContentResolver resolver = activity.getContentResolver();

        tap("Share");
        Intent chooser = chooser();
        assertEquals("Share", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.zenririx.fileprovider/cache/" + output.getName(), shared.toString());
        try (InputStream in = resolver.openInputStream(shared)) {
            assertArrayEquals(bytes, in.readAllBytes());
        }

        tap("Save");
        Launcher.waitQuiet(host);
        assertNotNull(host.print(), host.findByText("Saved"));
        assertFalse("saved once", host.findByText("Saved").getParent().isEnabled());
        Uri images = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        try (Cursor row = resolver.query(images, new String[] {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.MIME_TYPE}, null, null, null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals(output.getName(), row.getString(1));
            assertEquals("image/jpeg", row.getString(2));
            try (InputStream in = resolver.openInputStream(Uri.withAppendedPath(images, row.getString(0)))) {
                assertArrayEquals(bytes, in.readAllBytes());
            }
        }
    }

    @Test
    public void aFileTheDeviceCannotReadEndsOnTheFailureScreenWithItsMessage() throws Exception {
        File broken = folder.newFile("broken.jpg");
        Files.write(broken.toPath(), new byte[] {1, 2, 3, 4, 5, 6, 7, 8});
        pickAndWait(broken);
        assertNotNull(host.print(), host.findByText("Failed"));
        assertNotNull(host.print(), host.findByText("cannot decode zenririx-input.img as an image"));
        tap("Back");
        assertNotNull(host.print(), host.findByText("Pick a photo or video"));
    }

    @Test
    public void theReportHoldsTheHeaderAndTheAppsLogAndIsOfferedToShare() throws Exception {
        tap("Pick several files");
        Launcher.answerPick(activity, open, Arrays.asList(photo("a.jpg"), photo("b.jpg")));
        Launcher.waitQuiet(host);
        tap("Back");

        tap("Share diagnostic report");
        Launcher.waitQuiet(host);
        Intent chooser = chooser();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.zenririx.fileprovider/cache/zenririx-rapport.txt", shared.toString());
        String report;
        try (InputStream in = activity.getContentResolver().openInputStream(shared)) {
            report = new String(in.readAllBytes(), "UTF-8");
        }
        assertTrue(report, report.startsWith("mosa\u00efque 1.0 (com.zenririx)"));
        assertTrue(report, report.contains(" (com.zenririx)\nAppareil : "));
        assertTrue(report, report.contains("\nSoC : "));
        assertTrue(report, report.contains("I/Picker: 2 picked: [" + PickerProvider.uriOf(new File(folder.getRoot(), "a.jpg"))));
    }
}
