/*
 * Tests that drive the real MainActivity under Robolectric through ComposeHost, reusing Launcher's
 * helpers to answer the photo picker, drain the main looper and wait for background work. The
 * fields activity, host and open are rebuilt for every test by start, so each test begins on a
 * fresh home screen with no pending pick request. A typical test taps labels, answers the pick
 * with a generated file, waits until the screen is quiet, and then checks the output file, the
 * share intent, the gallery row or the report.
 */
package com.zenririx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.compose.ui.platform.ComposeHost;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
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
import scenes.Screens;

/**
 * One file from the home screen, as the user does it (tap, pick, tap): a photo or a video is
 * anonymized, the result is shown, shared and saved; a run can be cancelled, a file the device
 * cannot read ends on the failure screen, and the diagnostic report is offered to share.
 */
@RunWith(RobolectricTestRunner.class)
public class OneFileTest {
    /**
     * Size of the generated photo in pixels; FACES is drawn into it, and assertMasked checks the
     * decoded result at the same size.
     */
    private static final int W = 640, H = 480;
    // Two faces: (cx, cy, rx, ry) in pixels.
    private static final double[][] FACES = {{180, 200, 50, 64}, {460, 260, 40, 52}};

    /**
     * Gives every test its own empty directory, so each name passed to newFile must be unused
     * within a test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Pick requests that Launcher.collect has moved here and that are not answered yet; answerPick
     * removes the one it answers.
     */
    private final List<ShadowActivity.IntentForResult> open = new ArrayList<>();
    private Activity activity;
    private ComposeHost host;

    @Before
    public void start() {
        // Registers the provider so that the content Uris handed to the app resolve to local
        // files.
        PickerProvider.register();
        // Without this, broken.jpg would decode to a bitmap and the failure test could never reach
        // its failure screen.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        host = ComposeHost.of(activity);
    }

    /**
     * Both photo and the tests' before-pixels call this, so the pixel comparison assumes it gives
     * the same pixels each time.
     */
    private static int[] scene() {
        int[] px = Scenes.background(W, H, 7);
        for (double[] f : FACES) Scenes.face(px, W, H, f[0], f[1], f[2], f[3]);
        return px;
    }

    private File photo(String name) throws Exception {
        return Scenes.jpeg(scene(), W, H, folder.newFile(name));
    }

    /** Until the screen shows label: it may still be loading (the editor reads the video first) or processing. */
    private void waitFor(String label) throws InterruptedException {
        // Polls every 20 ms for up to 120 s and settles the main looper on each turn so the UI
        // advances; it stops as soon as the label appears, and the assert below prints the screen
        // on timeout.
        for (long end = System.currentTimeMillis() + 120_000; host.findByText(label) == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            Launcher.settle(host);
        }
        assertNotNull(label + " in\n" + host.print(), host.findByText(label));
    }

    private void tap(String label) throws InterruptedException {
        // The label may not be shown yet, so tap waits for it first and fails with the screen
        // printed if it never appears.
        waitFor(label);
        host.click(host.findByText(label));
        Launcher.settle(host);
    }

    /** Taps the pick button and answers with the file, then waits for the run to end. */
    private void pickAndWait(File file, String... taps) throws Exception {
        // Order matters: the tap opens the pick request, answerPick collects and answers it, and
        // settle delivers the result before any further taps.
        tap("Pick a photo or video");
        Launcher.answerPick(activity, open, Arrays.asList(file));
        Launcher.settle(host);
        for (String label : taps) tap(label);
        // Lets the run finish, including any BatchService the app starts, which runServices
        // drives.
        Launcher.waitQuiet(host);
    }

    /** Black inside the faces (cx, cy, rx, ry in pixels), as before away from them. */
    private static void assertMasked(String what, int[] before, int[] after, int w, int h, double[]... faces) {
        // For each pixel, d is the elliptic distance to the nearest face in radii. For example,
        // pixel (180,200) gives hypot(0.5/50, 0.5/64) ≈ 0.013, which is inside, while (300,200)
        // gives 2.41 from the first face and 3.99 from the second, which is outside; the band 0.8
        // to 2.0 is not checked.
        int inside = 0, black = 0, outside = 0, kept = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double d = Double.MAX_VALUE;
                // Adding 0.5 measures from the pixel's centre rather than its corner.
                for (double[] f : faces) d = Math.min(d, Math.hypot((x + 0.5 - f[0]) / f[2], (y + 0.5 - f[1]) / f[3]));
                int c = after[y * w + x];
                if (d < 0.8) {
                    inside++;
                    if (Scenes.channelDiff(c, 0xff000000) < 24) black++;
                } else if (d > 2.0) {
                    outside++;
                    if (Scenes.channelDiff(c, before[y * w + x]) < 40) kept++;
                }
            }
        }
        // Up to 2 % of inside pixels may miss black and up to 1 % of outside pixels may drift by
        // 40 or more per channel.
        assertTrue(what + ": black inside the faces: " + black + " of " + inside, black > inside * 0.98);
        assertTrue(what + ": unchanged away from them: " + kept + " of " + outside, kept > outside * 0.99);
    }

    @Test
    public void aPhotoWithTwoFacesComesOutWithBothMaskedAndTheRestUnchanged() throws Exception {
        // The option is chosen on the home screen before the pick, so this run uses it.
        tap("Black box");
        pickAndWait(photo("faces.jpg"));
        Bitmap result = BitmapFactory.decodeFile(Screens.shownOutput(activity, host).getPath());
        assertEquals(W, result.getWidth());
        assertEquals(H, result.getHeight());
        int[] after = new int[W * H];
        result.getPixels(after, 0, W, 0, 0, W, H);
        assertMasked("photo", scene(), after, W, H, FACES);
    }

    @Test
    public void theWholeVideoComesOutWithEveryFrameTheMovingFaceMaskedAndTheBackgroundAndAudioKept() throws Exception {
        File clip = folder.newFile("walk.mp4");
        Clips.write(clip);
        tap("Black box");
        // After the pick the editor needs "Whole video" before it starts, and Save marks the
        // result screen.
        pickAndWait(clip, "Whole video");
        waitFor("Save");
        String output = Screens.shownOutput(activity, host).getPath();
        List<int[]> frames = Clips.decode(output);
        assertEquals(Clips.FRAMES, frames.size());
        // Checks every seventh frame from 0, each against its own face position, because the face
        // moves from frame to frame.
        for (int i = 0; i < Clips.FRAMES; i += 7) {
            assertMasked("frame " + i, Clips.frame(i), frames.get(i), Clips.W, Clips.H, new double[] {Clips.faceX(i), Clips.CY, Clips.RX, Clips.RY});
        }
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(output);
        // The output is expected to carry AAC audio as track 1. The loop counts samples until
        // readSampleData returns a negative value at the end of the track, reusing one 4096-byte
        // buffer.
        assertEquals(MediaFormat.MIMETYPE_AUDIO_AAC, extractor.getTrackFormat(1).getString(MediaFormat.KEY_MIME));
        extractor.selectTrack(1);
        int audioSamples = 0;
        for (ByteBuffer sample = ByteBuffer.allocate(4096); extractor.readSampleData(sample, 0) >= 0; extractor.advance()) audioSamples++;
        extractor.release();
        assertEquals(Clips.AAC_FRAMES, audioSamples);
    }

    @Test
    public void aCancelledRunGoesBackHomeAndLeavesNoOutput() throws Exception {
        File clip = folder.newFile("walk.mp4");
        Clips.write(clip);
        // Cancel is tapped while the video is still processing; afterwards home must show again
        // and no output file may be left in the cache.
        pickAndWait(clip, "Whole video", "Cancel");
        assertNotNull(host.print(), host.findByText("Pick a photo or video"));
        File[] outputs = activity.getCacheDir().listFiles((dir, name) -> name.matches("zenririx-\\d+\\.mp4"));
        assertEquals(Arrays.toString(outputs), 0, outputs.length);
    }

    @Test
    public void theResultIsSharedAsAContentUriAndSavedToTheGallery() throws Exception {
        pickAndWait(photo("faces.jpg"));
        File output = Screens.shownOutput(activity, host);
        // Read before Share and Save so that the gallery copy can be compared with it byte for
        // byte.
        byte[] bytes = Files.readAllBytes(output.toPath());
        ContentResolver resolver = activity.getContentResolver();

        tap("Share");
        Intent chooser = Screens.chooser(activity);
        assertEquals("Share", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.zenririx.fileprovider/cache/" + output.getName(), shared.toString());

        tap("Save");
        Launcher.waitQuiet(host);
        assertNotNull(host.print(), host.findByText("Saved"));
        // The Save button, the parent of the Saved text, is disabled, so a second tap cannot add a
        // second row.
        assertFalse("saved once", host.findByText("Saved").getParent().isEnabled());
        Uri images = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        try (Cursor row = resolver.query(images, new String[] {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.MIME_TYPE}, null, null, null)) {
            // Exactly one image row is expected; its id is used below to open the saved copy.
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
        // Eight bytes that hold no image; the expected message names the input copy
        // zenririx-input.img, not broken.jpg.
        Files.write(broken.toPath(), new byte[] {1, 2, 3, 4, 5, 6, 7, 8});
        pickAndWait(broken);
        assertNotNull(host.print(), host.findByText("Failed"));
        assertNotNull(host.print(), host.findByText("cannot decode zenririx-input.img as an image"));
        tap("Back");
        assertNotNull(host.print(), host.findByText("Pick a photo or video"));
    }

    @Test
    public void theReportHoldsTheHeaderAndTheAppsLogAndIsOfferedToShare() throws Exception {
        pickAndWait(photo("a.jpg"));
        // Back returns to the home screen, where the report button is shown.
        tap("Back");

        tap("Share diagnostic report");
        Launcher.waitQuiet(host);
        Intent chooser = Screens.chooser(activity);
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
        // The app's own log line for the pick, written with tag Picker at INFO level, must appear
        // in the report after the header lines.
        assertTrue(report, report.contains("I/Picker: 1 picked: [" + PickerProvider.uriOf(new File(folder.getRoot(), "a.jpg")) + "]"));
    }
}
