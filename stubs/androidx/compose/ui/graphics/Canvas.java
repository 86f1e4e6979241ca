// Stand-in for androidx.compose.ui.graphics.Canvas (Compose UI for Android is not served here):
// the members the app's drawing code calls. clipOp 1 = ClipOp.Intersect.
package androidx.compose.ui.graphics;

public interface Canvas {
    void save();

    void restore();

    /** Java form of Canvas.clipRect-N_I0leg. */
    void clipRect(float left, float top, float right, float bottom, int clipOp);
}
