package app.glframe;

import kotlin.math.MathKt;

/**
 * The crop chosen in the editor: its edges as fractions of the frame, 0 to 1 (left/top 0 and
 * right/bottom 1 is the whole frame). Equality compares the four edges.
 */
public final class Crop {
    /** The whole frame, which the editor treats as no crop. */
    public static final Crop FULL = new Crop(0f, 0f, 1f, 1f);

    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public Crop(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * The crop in pixels of a width x height frame. The size is rounded down to even numbers,
     * which a 4:2:0 encoder needs, and kept at least 2x2 inside the frame. For example, (0.1, 0.2,
     * 0.9, 0.6) of 1920x1080 gives x 192, y 216, 1536x432.
     */
    public final CropRect resolve(int width, int height) {
        int x = Math.max(0, Math.min(width - 2, MathKt.roundToInt(left * width)));
        int y = Math.max(0, Math.min(height - 2, MathKt.roundToInt(top * height)));
        int w = Math.min(width, MathKt.roundToInt(right * width)) - x;
        int h = Math.min(height, MathKt.roundToInt(bottom * height)) - y;
        return new CropRect(x, y, Math.max(2, w & ~1), Math.max(2, h & ~1));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Crop)) return false;
        Crop that = (Crop) other;
        return Float.compare(left, that.left) == 0 && Float.compare(top, that.top) == 0
                && Float.compare(right, that.right) == 0 && Float.compare(bottom, that.bottom) == 0;
    }

    @Override
    public int hashCode() {
        return ((Float.hashCode(left) * 31 + Float.hashCode(top)) * 31 + Float.hashCode(right)) * 31
                + Float.hashCode(bottom);
    }

    @Override
    public String toString() {
        return "Crop(left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + ")";
    }
}
