/*
 * An immutable value that pairs an int range, from and to, with a Box. Equality, hashing and the
 * string form all cover those three fields.
 */
package tracking;

import hashing.HashCombiner;
import kotlin.jvm.internal.Intrinsics;

public final class Backfill {
    public final int from;
    public final int to;
    public final Box box;

    public Backfill(int from, int to, Box box) {
        this.from = from;
        this.to = to;
        this.box = box;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Backfill)) return false;
        Backfill backfill = (Backfill) other;
        if (this.from != backfill.from) return false;
        if (this.to != backfill.to) return false;
        return Intrinsics.areEqual(this.box, backfill.box);
    }

    @Override
    public final int hashCode() {
        // hashCode calls box.hashCode() directly, so it expects a non-null box. equals accepts a
        // null box through Intrinsics.areEqual.
        return this.box.hashCode() + HashCombiner.combineInt(this.to, Integer.hashCode(this.from) * 31, 31);
    }

    @Override
    public final String toString() {
        return "Backfill(from=" + this.from + ", to=" + this.to + ", box=" + this.box + ")";
    }
}
