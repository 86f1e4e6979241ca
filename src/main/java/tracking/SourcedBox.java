/*
 * Pairs a Box with a BoxSource tag as an immutable value. Two instances are equal only when both
 * the box and the tag match.
 */
package tracking;

import kotlin.jvm.internal.Intrinsics;

public final class SourcedBox {
    public final Box box;
    public final BoxSource source;

    public SourcedBox(Box box, BoxSource source) {
        // Only box is checked for null. hashCode calls source.hashCode() directly, so hashing
        // expects source to be set.
        Intrinsics.checkNotNullParameter(box, "box");
        this.box = box;
        this.source = source;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SourcedBox)) return false;
        SourcedBox sourcedBox = (SourcedBox) other;
        if (Intrinsics.areEqual(this.box, sourcedBox.box) && this.source == sourcedBox.source) return true;
        return false;
    }

    @Override
    public final int hashCode() {
        return this.source.hashCode() + (this.box.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "SourcedBox(box=" + this.box + ", source=" + this.source + ")";
    }
}
