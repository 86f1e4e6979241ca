/*
 * Holds an immutable rectangle given by its top-left corner (x, y) and its size (w, h); bottom is
 * y + h, so y grows downward. It also carries a score, optional keypoints, several float values,
 * an optional nested face box and an optional mask box measured in units of this box. The geometry
 * helpers (edges, centre, area, contains, iou) read only x, y, w and h. copyWith and the bitmask
 * constructor build variants, and resolveMask uses copyWith to turn the relative mask into an
 * absolute box.
 */
package tracking;

import hashing.HashCombiner;
import kotlin.jvm.internal.Intrinsics;

public final class Box {
    public final double x;
    public final double y;
    public final double w;
    public final double h;
    public final float score;
    public final FaceKeypoints keypoints;
    public final float noBlur;
    public final float bodyNoBlur;
    /**
     * Optional nested Box, null when absent. equals and hashCode recurse into it, so comparing two
     * boxes also compares their face boxes.
     */
    public final Box face;
    public final float faceVisible;
    /**
     * Optional Box in units of this one: resolveMask multiplies its x and w by this box's w and
     * its y and h by this box's h, then adds this box's x and y.
     */
    public final Box mask;
    /** The same values under the names the detectors and the tracker read. */
    public final double width;
    public final double height;
    public final double top;
    public final float extraScore;
    public final float faceVisibility;
    /**
     * The defaults value 2032 is 16+32+64+128+256+512+1024, which covers every optional argument.
     * UNIT is therefore the box from (0, 0) to (1, 1) with NaN score, noBlur, bodyNoBlur and
     * faceVisible, and null keypoints, face and mask.
     */
    public static final Box UNIT = new Box(0.0d, 0.0d, 1.0d, 1.0d, 0.0f, (FaceKeypoints) null, 0.0f, 0.0f, (Box) null, 0.0f, (Box) null, 2032);

    public Box(double x, double y, double w, double h, float score, FaceKeypoints keypoints, float noBlur, float bodyNoBlur, Box face, float faceVisible, Box mask) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.score = score;
        this.keypoints = keypoints;
        this.noBlur = noBlur;
        this.bodyNoBlur = bodyNoBlur;
        this.face = face;
        this.faceVisible = faceVisible;
        this.mask = mask;
        this.width = w;
        this.height = h;
        this.top = y;
        this.extraScore = noBlur;
        this.faceVisibility = faceVisible;
    }

    // Each set bit in defaults replaces the matching optional argument with NaN or null.
    public Box(double x, double y, double w, double h, float score, FaceKeypoints keypoints, float noBlur, float bodyNoBlur, Box face, float faceVisible, Box mask, int defaults) {
        // Bits 1, 2, 4 and 8 are never tested, so x, y, w and h always come from the arguments.
        this(x, y, w, h, (defaults & 16) != 0 ? Float.NaN : score, (defaults & 32) != 0 ? null : keypoints, (defaults & 64) != 0 ? Float.NaN : noBlur, (defaults & 128) != 0 ? Float.NaN : bodyNoBlur, (defaults & 256) != 0 ? null : face, (defaults & 512) != 0 ? Float.NaN : faceVisible, (defaults & 1024) != 0 ? null : mask);
    }

    // Each set bit in keep keeps the source's value instead of the given argument.
    public static Box copyWith(Box source, double x, double y, double w, double h, float score, float bodyNoBlur, Box face, Box mask, int keep) {
        // Example: keep = 3 takes x and y from source and takes w, h, score, bodyNoBlur, face and
        // mask from the arguments.
        double x2 = (keep & 1) != 0 ? source.x : x;
        double y2 = (keep & 2) != 0 ? source.y : y;
        double w2 = (keep & 4) != 0 ? source.w : w;
        double h2 = (keep & 8) != 0 ? source.h : h;
        float score2 = (keep & 16) != 0 ? source.score : score;
        // keypoints, noBlur and faceVisible are always copied from source. Bits 32, 64 and 512 in
        // keep have no effect here.
        FaceKeypoints faceKeypoints = source.keypoints;
        float noBlur2 = source.noBlur;
        float bodyNoBlur2 = (keep & 128) != 0 ? source.bodyNoBlur : bodyNoBlur;
        Box face2 = (keep & 256) != 0 ? source.face : face;
        float faceVisible2 = source.faceVisible;
        Box mask2 = (keep & 1024) != 0 ? source.mask : mask;
        return new Box(x2, y2, w2, h2, score2, faceKeypoints, noBlur2, bodyNoBlur2, face2, faceVisible2, mask2);
    }

    public final boolean contains(double x, double y) {
        // The left and top edges are inside and the right and bottom edges are not. With x = 0 and
        // w = 10, contains(10, y) is false, so two boxes that share an edge never both contain a
        // point on it.
        return x >= this.x && x < this.x + this.w && y >= this.y && y < this.y + this.h;
    }

    public final double area() {
        return this.w * this.h;
    }

    public final double bottom() {
        return this.y + this.h;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Box)) return false;
        Box box = (Box) other;
        // Double.compare and Float.compare treat NaN as equal to NaN, so boxes built with the NaN
        // defaults, such as UNIT, still compare equal.
        if (Double.compare(this.x, box.x) != 0) return false;
        if (Double.compare(this.y, box.y) != 0) return false;
        if (Double.compare(this.w, box.w) != 0) return false;
        if (Double.compare(this.h, box.h) != 0) return false;
        if (Float.compare(this.score, box.score) != 0) return false;
        if (!Intrinsics.areEqual(this.keypoints, box.keypoints)) return false;
        if (Float.compare(this.noBlur, box.noBlur) != 0) return false;
        if (Float.compare(this.bodyNoBlur, box.bodyNoBlur) != 0) return false;
        if (!Intrinsics.areEqual(this.face, box.face)) return false;
        if (Float.compare(this.faceVisible, box.faceVisible) != 0) return false;
        if (Intrinsics.areEqual(this.mask, box.mask)) return true;
        return false;
    }

    public final double centerX() {
        return (this.w / 2.0d) + this.x;
    }

    public final double centerY() {
        return (this.h / 2.0d) + this.y;
    }

    public final double right() {
        return this.x + this.w;
    }

    public final double iou(Box other) {
        double iou;
        Intrinsics.checkNotNullParameter(other, "other");
        // Example: (0, 0, 10, 10) against (5, 0, 10, 10) gives an overlap of 5 by 10 = 50, a union
        // of 100 + 100 - 50 = 150, and an iou of 1/3.
        double left = Math.max(this.x, other.x);
        double top = Math.max(this.y, other.y);
        double overlapW = Math.min(right(), other.right()) - left;
        double overlapH = Math.min(bottom(), other.bottom()) - top;
        // Boxes that only touch, or do not meet, have an overlap of zero or less and return 0
        // before any division.
        if (overlapW <= 0.0d || overlapH <= 0.0d) {
            iou = 0.0d;
        } else {
            double intersection = overlapW * overlapH;
            double union = (area() + other.area()) - intersection;
            if (union > 0.0d) {
                iou = intersection / union;
            } else {
                iou = 0.0d;
            }
        }
        return iou;
    }

    @Override
    public final int hashCode() {
        // Folds in the same eleven values that equals compares, in the same order, so equal boxes
        // hash alike. The alias fields are left out.
        int result = HashCombiner.combineFloat(this.faceVisible, ((this.face == null ? 0 : this.face.hashCode()) + HashCombiner.combineFloat(this.bodyNoBlur, HashCombiner.combineFloat(this.noBlur, ((this.keypoints == null ? 0 : this.keypoints.hashCode()) + HashCombiner.combineFloat(this.score, HashCombiner.combineDouble(this.h, HashCombiner.combineDouble(this.w, HashCombiner.combineDouble(this.y, Double.hashCode(this.x) * 31, 31), 31), 31), 31)) * 31, 31), 31)) * 31, 31);
        Box mask = this.mask;
        return result + (mask != null ? mask.hashCode() : 0);
    }

    // Maps the mask, which is relative to this box, to absolute coordinates.
    public final Box resolveMask() {
        Box resolved;
        Box mask = this.mask;
        if (mask != null) {
            // keep = 752 (16+32+64+128+512) carries over score and bodyNoBlur. Bits 256 and 1024
            // are clear, so the result has a null face and mask. Example: a box at x = 100, w =
            // 200 with mask.x = 0.25 and mask.w = 0.5 gives x = 150, w = 100.
            resolved = copyWith(this, (mask.x * this.w) + this.x, (mask.y * this.h) + this.y, mask.w * this.w, mask.h * this.h, 0.0f, 0.0f, null, null, 752);
        } else {
            resolved = this;
        }
        return resolved;
    }

    @Override
    public final String toString() {
        return "Box(x=" + this.x + ", y=" + this.y + ", w=" + this.w + ", h=" + this.h + ", score=" + this.score + ", keypoints=" + this.keypoints + ", noBlur=" + this.noBlur + ", bodyNoBlur=" + this.bodyNoBlur + ", face=" + this.face + ", faceVisible=" + this.faceVisible + ", mask=" + this.mask + ")";
    }
}
