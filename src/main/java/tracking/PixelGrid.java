/*
 * Holds a row-major array of packed ARGB ints with its width and height. It is read either by
 * direct index or by bilinear sampling that yields channel floats in 0..1.
 */
package tracking;

import kotlin.ranges.RangesKt;

public final class PixelGrid {
    public final int height;
    public final int[] pixels;
    public final int width;

    public PixelGrid(int width, int height, int[] pixels) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
    }

    public static final float channel(int shift, int argb) {
        // Takes the 8-bit channel at the given shift and scales it to 0..1, so 255 maps to 1.0 and
        // 0 to 0.0.
        return ((argb >>> shift) & 255) / 255.0f;
    }

    // Bilinear sample at pixel-centre coordinates, clamped to the grid edges; writes one value per channel shift.
    public final void sampleBilinear(double x, double y, float[] dst) {
        // Subtracting 0.5 puts samples on pixel centres: x 2.5 lands on column 2 with fx 0, while
        // x 3.0 gives x0 2 and fx 0.5.
        double dx = x - 0.5d;
        double dy = y - 0.5d;
        int x0 = (int) Math.floor(dx);
        int y0 = (int) Math.floor(dy);
        float fx = (float) (dx - x0);
        float fy = (float) (dy - y0);
        // The weights are taken before clamping, so points outside the grid repeat the edge
        // pixels.
        int x0c = RangesKt.coerceIn(x0, 0, this.width - 1);
        int x1c = RangesKt.coerceIn(x0 + 1, 0, this.width - 1);
        int y0c = RangesKt.coerceIn(y0, 0, this.height - 1);
        int y1c = RangesKt.coerceIn(y0 + 1, 0, this.height - 1);
        int argb00 = pixelAt(x0c, y0c);
        int argb10 = pixelAt(x1c, y0c);
        int argb01 = pixelAt(x0c, y1c);
        int argb11 = pixelAt(x1c, y1c);
        int[] shifts = BoxUtils.argbShifts;
        // Four channel shifts are read from BoxUtils.argbShifts, so dst needs at least four slots,
        // filled in that table's order.
        for (int i = 0; i < 4; i++) {
            int shift = shifts[i];
            float top = channel(shift, argb00) + ((channel(shift, argb10) - channel(shift, argb00)) * fx);
            float bottom = channel(shift, argb01) + ((channel(shift, argb11) - channel(shift, argb01)) * fx);
            dst[i] = top + ((bottom - top) * fy);
        }
    }

    public final int pixelAt(int x, int y) {
        // There is no bounds check here; x must lie in 0..width-1 and y in 0..height-1.
        return this.pixels[(this.width * y) + x];
    }
}
