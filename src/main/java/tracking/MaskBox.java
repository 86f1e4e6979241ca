/*
 * Holds a box with a block size in pixels and a region shape, compared field by field.
 */
package tracking;

import kotlin.jvm.internal.Intrinsics;

public final class MaskBox {

    public final Box box;
    public final int blockPx;

    public final RegionShape shape;

    public MaskBox(Box box, int blockPx, RegionShape shape) {
        this.box = box;
        this.blockPx = blockPx;
        this.shape = shape;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MaskBox)) return false;
        MaskBox that = (MaskBox) other;
        if (!Intrinsics.areEqual(this.box, that.box)) return false;
        if (this.blockPx != that.blockPx) return false;
        return this.shape == that.shape;
    }

    public int hashCode() {
        // Dereferences box and shape, so hashing needs both to be non-null, while equals tolerates
        // a null box through Intrinsics.areEqual.
        return (this.box.hashCode() * 31 + this.blockPx) * 31 + this.shape.hashCode();
    }

    public String toString() {
        return "MaskBox(box=" + this.box + ", blockPx=" + this.blockPx + ", shape=" + this.shape + ")";
    }

}
