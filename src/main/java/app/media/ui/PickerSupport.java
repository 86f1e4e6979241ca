package app.media.ui;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import tracking.Box;
import tracking.PathStats;
import tracking.Timeline;
import tracking.Vec2;

/**
 * Picker support; below, the image analysis the tracker runs on small frame thumbnails: camera
 * motion by block matching of luma images, colour histograms of boxes, and path statistics of a
 * track.
 */
public final class PickerSupport {
    private PickerSupport() {}

    /**
     * Mean absolute difference between {@code last} at (x, y) and {@code current} at
     * (x + dx, y + dy), over the pixels both images cover: small when the content moved by
     * (dx, dy). Double.MAX_VALUE when they do not overlap.
     */
    public static double meanAbsDiff(int[] last, int[] current, int w, int h, int dx, int dy) {
        int x0 = Math.max(0, -dx), x1 = Math.min(w, w - dx);
        int y0 = Math.max(0, -dy), y1 = Math.min(h, h - dy);
        if (x0 >= x1 || y0 >= y1) return Double.MAX_VALUE;
        long sum = 0L;
        for (int y = y0; y < y1; y++) {
            int a = y * w, b = (y + dy) * w + dx;
            for (int x = x0; x < x1; x++) {
                sum += Math.abs(last[a + x] - current[b + x]);
            }
        }
        return (double) sum / ((long) (x1 - x0) * (y1 - y0));
    }

    /** Sums of 2x2 blocks: a {@code cw} x {@code ch} image from one of width {@code w}. */
    public static int[] sumPixelBlocks(int[] pixels, int w, int cw, int ch) {
        int[] out = new int[cw * ch];
        for (int y = 0; y < ch; y++) {
            int top = 2 * y * w, bottom = top + w;
            for (int x = 0; x < cw; x++) {
                out[y * cw + x] = pixels[top + 2 * x] + pixels[top + 2 * x + 1] + pixels[bottom + 2 * x] + pixels[bottom + 2 * x + 1];
            }
        }
        return out;
    }

    /**
     * The error of shift (dx, dy) from {@code errors}, whose cell [dy + radius][dx + radius] is
     * NaN until computed; computed and stored on first use.
     */
    public static double cachedAt(double[][] errors, int radius, int[] last, int[] current, int w, int h, int dx, int dy) {
        double error = errors[dy + radius][dx + radius];
        if (Double.isNaN(error)) {
            error = meanAbsDiff(last, current, w, h, dx, dy);
            errors[dy + radius][dx + radius] = error;
        }
        return error;
    }

    /**
     * The motion at the best cell (row, col) of {@code errors} (shift = index - radius), refined
     * below a pixel by a parabola through the cell and its two neighbours on each axis when both
     * are known, as a fraction of the image size: 3 pixels right in a 128-wide image is 0.0234.
     */
    public static Vec2 computeGradient(double[][] errors, int row, int col, int radius, int w, int h) {
        double[] across = errors[row];
        double dx = col - radius + vertex(col > 0 ? across[col - 1] : Double.NaN, across[col],
                col + 1 < across.length ? across[col + 1] : Double.NaN);
        double dy = row - radius + vertex(row > 0 ? errors[row - 1][col] : Double.NaN, errors[row][col],
                row + 1 < errors.length ? errors[row + 1][col] : Double.NaN);
        return new Vec2(dx / w, dy / h);
    }

    /** Offset in [-0.5, 0.5] of the minimum of the parabola through (-1, a), (0, b), (1, c). */
    private static double vertex(double a, double b, double c) {
        if (!known(a) || !known(b) || !known(c)) return 0.0;
        double curvature = a - 2 * b + c;
        if (!(curvature > 0.0)) return 0.0;
        return Math.max(-0.5, Math.min(0.5, 0.5 * (a - c) / curvature));
    }

    private static boolean known(double e) {
        return !Double.isNaN(e) && e < Double.MAX_VALUE;
    }

    /**
     * Adds the colours of the region (x0, y0)-(x1, y1), normalized to the image, to 64 bins of
     * {@code histogram} from {@code offset} (2 bits each of red, green and blue), then scales
     * those bins to sum to 1. A region outside the image leaves them at 0.
     */
    public static void accumulateHistogram(double x0, double y0, double x1, double y1, int[] pixels, int w, int h,
                                           float[] histogram, int offset) {
        int left = Math.max(0, (int) Math.floor(x0 * w)), right = Math.min(w, (int) Math.ceil(x1 * w));
        int top = Math.max(0, (int) Math.floor(y0 * h)), bottom = Math.min(h, (int) Math.ceil(y1 * h));
        int count = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                int c = pixels[y * w + x];
                histogram[offset + ((c >> 22 & 3) << 4 | (c >> 14 & 3) << 2 | (c >> 6 & 3))] += 1f;
                count++;
            }
        }
        if (count == 0) return;
        float total = 0f;
        for (int i = offset; i < offset + 64; i++) total += histogram[i];
        for (int i = offset; i < offset + 64; i++) histogram[i] /= total;
    }

    /**
     * Path statistics of a track's box centres with the camera offset taken out (frame
     * coordinates): path length, net displacement from first to last, largest step, anchor
     * count, largest frame gap, and direction reversals (consecutive steps pointing apart).
     */
    public static PathStats computeTrackStats(Timeline track, Function1 offsetAt) {
        List<Integer> frames = CollectionsKt.sorted((Iterable<Integer>) track.frames.keySet());
        ArrayList<Vec2> points = new ArrayList<>(frames.size());
        for (Integer frame : frames) {
            Box box = (Box) track.frames.get(frame);
            Vec2 offset = (Vec2) offsetAt.invoke(frame);
            points.add(new Vec2(box.centerX() - offset.x, box.centerY() - offset.y));
        }
        double length = 0.0, maxStep = 0.0;
        int maxGap = 0, reversals = 0;
        double lastX = 0.0, lastY = 0.0;
        for (int i = 1; i < points.size(); i++) {
            double stepX = points.get(i).x - points.get(i - 1).x, stepY = points.get(i).y - points.get(i - 1).y;
            double step = Math.hypot(stepX, stepY);
            length += step;
            maxStep = Math.max(maxStep, step);
            maxGap = Math.max(maxGap, frames.get(i) - frames.get(i - 1));
            if (i > 1 && stepX * lastX + stepY * lastY < 0.0) reversals++;
            lastX = stepX;
            lastY = stepY;
        }
        double net = points.size() < 2 ? 0.0
                : Math.hypot(points.get(points.size() - 1).x - points.get(0).x, points.get(points.size() - 1).y - points.get(0).y);
        return new PathStats(length, net, maxStep, points.size(), maxGap, reversals);
    }
}
