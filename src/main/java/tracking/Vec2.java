/*
 * An immutable pair of doubles with field-wise equality; the no-argument constructor gives (0, 0).
 * equals uses Double.compare, so NaN components match and 0.0 and -0.0 do not. hashCode agrees
 * with that, giving x * 31 + y over the Double hashes.
 */
package tracking;

public final class Vec2 {
    public final double x;
    public final double y;

    public Vec2() {
        this(0.0d, 0.0d);
    }

    public Vec2(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Vec2)) return false;
        Vec2 vec2 = (Vec2) other;
        if (Double.compare(this.x, vec2.x) != 0) return false;
        return Double.compare(this.y, vec2.y) == 0;
    }

    @Override
    public final int hashCode() {
        return Double.hashCode(this.y) + (Double.hashCode(this.x) * 31);
    }

    @Override
    public final String toString() {
        return "Vec2(x=" + this.x + ", y=" + this.y + ")";
    }
}
