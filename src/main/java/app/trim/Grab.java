/*
 * Immutable set of four edge flags (left, right, top and bottom). Any combination of the flags is
 * allowed, and equality compares all four.
 */
package app.trim;

import hashing.HashCombiner;

public final class Grab {
    public final boolean left;
    public final boolean right;
    public final boolean top;
    public final boolean bottom;

    public Grab(boolean left, boolean right, boolean top, boolean bottom) {

        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public final boolean equals(Object other) {
        if ((this == other)) {
            return true;
        }
        if (!(other instanceof Grab)) {
            return false;
        }
        var remaining = ((Grab)other);
        if ((this.left != remaining.left)) {
            return false;
        }
        if ((this.right != remaining.right)) {
            return false;
        }
        if ((this.top != remaining.top)) {
            return false;
        }
        if ((this.bottom != remaining.bottom)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Left's hash is scaled by 31 before right and top are folded in through HashCombiner.
        // Bottom's hash is added last without scaling, so the order of the flags affects the
        // result.
        int result = HashCombiner.combineBoolean(HashCombiner.combineBoolean(Boolean.hashCode(this.left) * 31, 31, this.right), 31, this.top);
        return Boolean.hashCode(this.bottom) + result;
    }

    @Override
    public final String toString() {
        return ("Grab(left=" + this.left + ", right=" + this.right + ", top=" + this.top + ", bottom=" + this.bottom + ')');
    }
}
