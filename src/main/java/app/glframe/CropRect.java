/*
 * Holds a crop rectangle in pixels as an immutable value whose equality, hash and text form all
 * use the same four fields, so equal crops hash alike.
 */
package app.glframe;

/** A crop in pixels of the source frame: its top-left corner and size. */
public final class CropRect {
    public final int x;
    public final int y;
    public final int width;
    public final int height;

    public CropRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CropRect)) return false;
        CropRect that = (CropRect) other;
        return x == that.x && y == that.y && width == that.width && height == that.height;
    }

    @Override
    public int hashCode() {
        // Folds the fields in with multiplier 31; for example (0, 0, 2, 2) gives
        // ((0*31+0)*31+2)*31+2 = 64.
        return ((x * 31 + y) * 31 + width) * 31 + height;
    }

    @Override
    public String toString() {
        return "CropRect(x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + ")";
    }
}
