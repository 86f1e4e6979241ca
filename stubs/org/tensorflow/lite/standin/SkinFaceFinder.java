/*
 * Stand-in shared by the TensorFlow Lite Interpreter and MediaPipe FaceDetector stand-ins:
 * neither library nor any face model is served here, so instead of running a network the
 * stand-ins find faces themselves with this finder. Pixels are classified as skin by a plain RGB
 * rule, 4-connected skin pixels form blobs, tiny blobs are dropped, and each remaining blob is
 * a face whose box is the blob's bounding box and whose score is the share of skin pixels inside
 * that box (about 0.79 for a filled ellipse).
 */
package org.tensorflow.lite.standin;

import java.util.ArrayList;
import java.util.List;

public final class SkinFaceFinder {

    /** Reads one image row of {@code width} ARGB pixels into {@code argb}. */
    public interface Rows {
        void read(int y, int[] argb);
    }

    /** A face in image pixels: left/top inclusive, right/bottom exclusive. */
    public static final class Face {
        public final int left, top, right, bottom;
        public final float score;

        Face(int left, int top, int right, int bottom, float score) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.score = score;
        }
    }

    /** Larger images are sampled on a grid of at most this many cells per side. */
    private static final int MAX_GRID = 1024;

    private SkinFaceFinder() {}

    /** Skin rule for uniform daylight (Kovac, Peer and Solina, 2003). */
    public static boolean isSkin(int argb) {
        int r = argb >> 16 & 0xff, g = argb >> 8 & 0xff, b = argb & 0xff;
        int max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
        return r > 95 && g > 40 && b > 20 && max - min > 15 && Math.abs(r - g) > 15 && r > g && r > b;
    }

    /** The faces in a {@code width} x {@code height} image, best score first. */
    public static List<Face> find(Rows rows, int width, int height) {
        ArrayList<Face> faces = new ArrayList<>();
        if (width <= 0 || height <= 0) return faces;
        int step = Math.max(1, (Math.max(width, height) + MAX_GRID - 1) / MAX_GRID);
        int gw = (width + step - 1) / step, gh = (height + step - 1) / step;
        boolean[] skin = new boolean[gw * gh];
        int[] row = new int[width];
        for (int gy = 0; gy < gh; gy++) {
            rows.read(gy * step, row);
            for (int gx = 0; gx < gw; gx++) skin[gy * gw + gx] = isSkin(row[gx * step]);
        }

        // A face narrower or lower than 2% of the short side (at least 8 pixels) is noise.
        int minSide = Math.max(8, Math.min(width, height) / 50);
        int[] queue = new int[gw * gh];
        for (int start = 0; start < skin.length; start++) {
            if (!skin[start]) continue;
            skin[start] = false;
            int head = 0, tail = 0, count = 0;
            queue[tail++] = start;
            int minX = gw, minY = gh, maxX = -1, maxY = -1;
            while (head < tail) {
                int cell = queue[head++];
                int x = cell % gw, y = cell / gw;
                count++;
                if (x < minX) minX = x;
                if (x > maxX) maxX = x;
                if (y < minY) minY = y;
                if (y > maxY) maxY = y;
                if (x > 0 && skin[cell - 1]) { skin[cell - 1] = false; queue[tail++] = cell - 1; }
                if (x < gw - 1 && skin[cell + 1]) { skin[cell + 1] = false; queue[tail++] = cell + 1; }
                if (y > 0 && skin[cell - gw]) { skin[cell - gw] = false; queue[tail++] = cell - gw; }
                if (y < gh - 1 && skin[cell + gw]) { skin[cell + gw] = false; queue[tail++] = cell + gw; }
            }
            int left = minX * step, top = minY * step;
            int right = Math.min(width, (maxX + 1) * step), bottom = Math.min(height, (maxY + 1) * step);
            int w = right - left, h = bottom - top;
            // Long thin blobs (an arm, a strip of wall) are not faces.
            if (w < minSide || h < minSide || h > 3 * w || w > 3 * h) continue;
            float share = count / (float) ((maxX - minX + 1) * (maxY - minY + 1));
            faces.add(new Face(left, top, right, bottom, share));
        }
        faces.sort((a, b) -> Float.compare(b.score, a.score));
        return faces;
    }
}
