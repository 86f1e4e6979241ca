/*
 * Keeps six facial landmark points as an immutable value with field-by-field equality, hashing and
 * text form. A static helper places a box-normalized point into frame coordinates. The constructor
 * stores the points as given, with no range check.
 */
package tracking;

/**
 * Facial landmarks as points normalized to a box; {@link #transform} maps one into frame space
 * at (x + p.x*w, y + p.y*h).
 */
public final class FaceKeypoints {

    /** Right eye. */
    public final Vec2 rightEye;

    /** Left eye. */
    public final Vec2 leftEye;

    /** Nose tip. */
    public final Vec2 noseTip;

    /** Mouth. */
    public final Vec2 mouth;

    /** Right ear. */
    public final Vec2 rightEar;

    /** Left ear. */
    public final Vec2 leftEar;

    public FaceKeypoints(
        Vec2 rightEye,
        Vec2 leftEye,
        Vec2 noseTip,
        Vec2 mouth,
        Vec2 rightEar,
        Vec2 leftEar
    ) {
        this.rightEye = rightEye;
        this.leftEye = leftEye;
        this.noseTip = noseTip;
        this.mouth = mouth;
        this.rightEar = rightEar;
        this.leftEar = leftEar;
    }

    /** Box + normalized point -> frame-space point. */
    public static final Vec2 transform(Box box, Vec2 p) {
        // Scales the point by the box size and adds the box origin. For example, box (10, 20, 100,
        // 50) and point (0.5, 0.2) give (60, 30). Coordinates outside 0..1 land outside the box.
        return new Vec2(box.x + p.x * box.w, box.y + p.y * box.h);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FaceKeypoints)) return false;
        FaceKeypoints other = (FaceKeypoints) o;
        // Intrinsics.areEqual counts two nulls as equal and otherwise uses equals, so all six
        // points must match position by position.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(rightEye, other.rightEye)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(leftEye, other.leftEye)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(noseTip, other.noseTip)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(mouth, other.mouth)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(rightEar, other.rightEar)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(leftEar, other.leftEar)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Every point is dereferenced here, so hashing needs all six to be non-null. The
        // 31-multiplier chain makes the result depend on which field holds which point.
        int result = rightEye.hashCode();
        result = result * 31 + leftEye.hashCode();
        result = result * 31 + noseTip.hashCode();
        result = result * 31 + mouth.hashCode();
        result = result * 31 + rightEar.hashCode();
        return result * 31 + leftEar.hashCode();
    }

    @Override
    public final String toString() {
        return "FaceKeypoints(rightEye=" + rightEye + ", leftEye=" + leftEye + ", noseTip=" + noseTip + ", mouth=" + mouth
                + ", rightEar=" + rightEar + ", leftEar=" + leftEar + ")";
    }
}
