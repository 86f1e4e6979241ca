/* Geometry on normalized boxes. */
package app.media.ui;

import tracking.Box;

public final class BoxMath {
    private BoxMath() {}

    /** The box a fraction t of the way from a to b, edge by edge; scores are left absent. */
    public static Box lerp(Box a, Box b, double t) {
        return new Box(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t, a.w + (b.w - a.w) * t, a.h + (b.h - a.h) * t,
                0.0f, null, 0.0f, 0.0f, null, 0.0f, null, 2032);
    }
}
