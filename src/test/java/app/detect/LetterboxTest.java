/*
 * Tests CrowdDetector.fillInput on CPU sessions of StudentBackend with a 960x544 input, once with
 * float input and once with int8. Each test reads the detector's input buffer at byte offsets.
 * Float input takes 3 floats of 4 bytes per pixel and int8 input takes 3 bytes per pixel, row by
 * row. Each test also makes fillInput fail with IllegalStateException, on a closed detector and on
 * a recycled bitmap.
 */
package app.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The student model's input: the frame scaled to fit, at the top-left, the rest gray 114. */
@RunWith(RobolectricTestRunner.class)
public class LetterboxTest {
    /** Left half red, right half blue. */
    private static Bitmap halves(int w, int h) {
        int[] px = new int[w * h];
        // Columns below w / 2 are opaque red and the rest opaque blue, so red and blue can be told
        // apart at any column of the scaled image.
        for (int i = 0; i < px.length; i++) px[i] = i % w < w / 2 ? 0xffff0000 : 0xff0000ff;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static CrowdDetector session(int w, int h, boolean int8) {
        // The CPU session is built straight from the input size and the int8 flag.
        StudentBackend backend = new StudentBackend(RuntimeEnvironment.getApplication(), "p9-sdw11", "cpu");
        return backend.createCpuSession(w, h, int8);
    }

    @Test
    public void floatInputKeepsTheAspectAtTheTopLeft() {
        CrowdDetector detector = session(960, 544, false);
        // 1280x720 into 960x544: scale 0.75, a 960x540 image and 4 gray rows below it.
        assertEquals(0.75, detector.fillInput(halves(1280, 720)), 1e-9);
        ByteBuffer in = detector.input;
        // Byte 0 is the red float of the first pixel and byte 8 its blue float; that pixel lies in
        // the red half, so the values are 1 and 0.
        assertEquals(1f, in.getFloat(0), 0f);
        assertEquals(0f, in.getFloat(8), 0f);
        // Pixel 959 is the last column of row 0. It lies in the blue half, so its red float is 0
        // and its blue float, 8 bytes on, is 1.
        int lastOfRow = (959 * 3) * 4;
        assertEquals(0f, in.getFloat(lastOfRow), 0f);
        assertEquals(1f, in.getFloat(lastOfRow + 8), 0f);
        // Row 540 is the first row below the 960x540 image: 540 * 960 pixels, 3 floats each, 4
        // bytes per float.
        int belowImage = (540 * 960 * 3) * 4;
        assertEquals(114 / 255f, in.getFloat(belowImage), 1e-6f);
        // The last float of the buffer, the bottom-right pixel's blue, is gray as well.
        assertEquals(114 / 255f, in.getFloat((544 * 960 * 3 - 1) * 4), 1e-6f);
        detector.close();
        // Once the detector is closed, fillInput throws.
        assertThrows(IllegalStateException.class, () -> detector.fillInput(halves(16, 16)));
    }

    @Test
    public void quantizedInputHoldsPixelMinus128AndPortraitFramesLeaveTheRightGray() {
        CrowdDetector detector = session(960, 544, true);
        // 720x1280 into 960x544: scale 0.425 and a 306x544 image on the left.
        double scale = detector.fillInput(halves(720, 1280));
        // Height sets the scale here: 544 / 1280 = 0.425, and 720 * 0.425 gives the 306 columns.
        assertEquals(0.425, scale, 1e-9);
        ByteBuffer in = detector.input;
        // Red pixel 255,0,0 minus 128 gives 127, -128, -128.
        assertEquals(127, in.get(0));
        assertEquals(-128, in.get(1));
        assertEquals(-128, in.get(2));
        // Column 305 is the last image column and lies in the blue half of the 306-wide image, so
        // its blue byte is 255 - 128.
        assertEquals(127, in.get(305 * 3 + 2));
        // Column 306 is the first gray one: 114 - 128 = -14.
        assertEquals(114 - 128, in.get(306 * 3));
        // The buffer's last byte, the bottom-right pixel's blue, is gray.
        assertEquals(114 - 128, in.get((543 * 960 + 959) * 3 + 2));
        Bitmap gone = halves(64, 64);
        gone.recycle();
        // A recycled bitmap cannot be read, and the message starts with the letterbox prefix.
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> detector.fillInput(gone));
        assertTrue(e.getMessage(), e.getMessage().startsWith("letterbox: unusable"));
    }
}
