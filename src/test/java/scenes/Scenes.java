package scenes;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/** Pictures made in code: skin-tone face ellipses on a textured background with no skin colour. */
public final class Scenes {
    public static final int SKIN = 0xffe0ac8a;
    private static final int[] BACKGROUND = {0xff285aa0, 0xff3c8c50, 0xff787878, 0xff1e3c5a, 0xff5aa0c8, 0xff14643c};

    private Scenes() {}

    /** Blocks of 16 pixels in blues, greens and grays, the same for the same seed. */
    public static int[] background(int w, int h, long seed) {
        Random random = new Random(seed);
        int cols = (w + 15) / 16, rows = (h + 15) / 16;
        int[] colours = new int[cols * rows];
        for (int i = 0; i < colours.length; i++) colours[i] = BACKGROUND[random.nextInt(BACKGROUND.length)];
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) px[y * w + x] = colours[(y / 16) * cols + x / 16];
        }
        return px;
    }

    /** Paints a skin ellipse centred at (cx, cy) with radii rx, ry. */
    public static void face(int[] px, int w, int h, double cx, double cy, double rx, double ry) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double dx = (x + 0.5 - cx) / rx, dy = (y + 0.5 - cy) / ry;
                if (dx * dx + dy * dy <= 1.0) px[y * w + x] = SKIN;
            }
        }
    }

    public static Bitmap bitmap(int[] px, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** The pixels written to the file as a JPEG of quality 95. */
    public static File jpeg(int[] px, int w, int h, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap(px, w, h).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** The largest difference between two colours' red, green and blue. */
    public static int channelDiff(int a, int b) {
        return Math.max(Math.abs((a >> 16 & 255) - (b >> 16 & 255)),
                Math.max(Math.abs((a >> 8 & 255) - (b >> 8 & 255)), Math.abs((a & 255) - (b & 255))));
    }

    /** IoU of a box against the ellipse's bounding box, both as fractions of a w x h image. */
    public static double iou(tracking.Box box, int w, int h, double cx, double cy, double rx, double ry) {
        tracking.Box truth = new tracking.Box((cx - rx) / w, (cy - ry) / h, 2 * rx / w, 2 * ry / h,
                0f, null, 0f, 0f, null, 0f, null, 2032);
        return truth.iou(box);
    }
}
