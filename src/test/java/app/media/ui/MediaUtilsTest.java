/*
 * Builds a small JPEG with a red square in its stored top-left corner and tags it with an EXIF
 * orientation. It then runs the JPEG through MediaUtils.anonymizeImage with a student-model
 * backend, decodes the output and reports its size and which corner now holds the square. The one
 * test compares that report for six orientations, each on its own input and output file in the
 * temporary folder.
 */
package app.media.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import app.detect.FaceBackend;
import app.detect.StudentBackend;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import scenes.Scenes;
import tracking.BoxUtils;
import tracking.MaskStyle;
import tracking.ProcessingSettings;
import tracking.Tuning;

/** The photo path turns a photo upright as its EXIF orientation says. */
@RunWith(RobolectricTestRunner.class)
public class MediaUtilsTest {
    /**
     * W and H are the stored size, wider than tall, so any quarter turn shows as swapped
     * dimensions; MARK is the red square's side in pixels.
     */
    private static final int W = 96, H = 64, MARK = 16;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /** Where the red mark (the stored image's top-left corner) is once the photo stands upright. */
    private String markAfter(int orientation) throws Exception {
        int[] px = Scenes.background(W, H, 3);
        for (int y = 0; y < MARK; y++) {
            // Paints the MARK by MARK block at the stored top-left opaque red, overwriting the
            // background there.
            for (int x = 0; x < MARK; x++) px[y * W + x] = 0xffff0000;
        }
        File in = Scenes.jpeg(px, W, H, folder.newFile("in" + orientation + ".jpg"));
        ExifInterface exif = new ExifInterface(in.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        // Rewrites the file so the orientation tag is on disk before anonymizeImage opens it.
        exif.saveAttributes();
        File out = new File(folder.getRoot(), "out" + orientation + ".jpg");
        Tuning tuning = BoxUtils.defaultModel();
        FaceBackend backend = new StudentBackend(context, tuning.studentModelPath, tuning.studentBackendPref);
        // The backend is closed in finally, so it is released even when processing throws.
        try {
            MediaUtils.anonymizeImage(in.getPath(), out.getPath(), backend, new ProcessingSettings(MaskStyle.BLACK, 253), tuning, p -> null);
        } finally {
            backend.close();
        }
        Bitmap upright = BitmapFactory.decodeFile(out.getPath());
        int w = upright.getWidth(), h = upright.getHeight();
        String corner = "";
        // Samples the centre of a MARK-sized block in each corner; for a 64x96 output the blocks
        // start at (0,0), (48,0), (0,80) and (48,80), and each is read 8 px in.
        for (int[] c : new int[][] {{0, 0}, {w - MARK, 0}, {0, h - MARK}, {w - MARK, h - MARK}}) {
            int p = upright.getPixel(c[0] + MARK / 2, c[1] + MARK / 2);
            // Strong red with weak green and blue leaves room for the colour drift of JPEG
            // compression.
            if ((p >> 16 & 255) > 200 && (p >> 8 & 255) < 60 && (p & 255) < 60) {
                // With no red corner the string stays empty; several matches would run together
                // with no separator.
                corner += (c[1] == 0 ? "top" : "bottom") + "-" + (c[0] == 0 ? "left" : "right");
            }
        }
        return w + "x" + h + " " + corner;
    }

    @Test
    public void aPhotoIsTurnedUprightAsItsExifOrientationSays() throws Exception {
        assertEquals("96x64 top-left", markAfter(ExifInterface.ORIENTATION_NORMAL));
        assertEquals("96x64 bottom-right", markAfter(ExifInterface.ORIENTATION_ROTATE_180));
        // A 90° turn moves the stored top-left to the top-right and swaps the size; TRANSPOSE
        // mirrors about the diagonal, so the top-left stays put while the size still swaps.
        assertEquals("64x96 top-right", markAfter(ExifInterface.ORIENTATION_ROTATE_90));
        assertEquals("64x96 bottom-left", markAfter(ExifInterface.ORIENTATION_ROTATE_270));
        assertEquals("96x64 top-right", markAfter(ExifInterface.ORIENTATION_FLIP_HORIZONTAL));
        assertEquals("64x96 top-left", markAfter(ExifInterface.ORIENTATION_TRANSPOSE));
    }
}
