// Stand-in for androidx.compose.ui.graphics.drawscope.Stroke (Compose UI for Android is not served
// here). The constructor has the app's call form of Stroke's $default constructor: mask bits 1-4 mark
// miter (4), cap (0 Butt, 1 Round, 2 Square), join (0 Miter) and path effect as defaulted.
package androidx.compose.ui.graphics.drawscope;

public class Stroke extends DrawStyle {
    private final float width;
    private final int cap;

    public Stroke(float width, float miter, int cap, int join, int defaultMask) {
        this.width = (defaultMask & 1) != 0 ? 0f : width;
        this.cap = (defaultMask & 4) != 0 ? 0 : cap;
    }

    @Override
    public String toString() {
        return "stroke " + width + (cap == 1 ? " round" : cap == 2 ? " square" : "");
    }
}
