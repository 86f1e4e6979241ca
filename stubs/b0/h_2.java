// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: PathNode.ArcTo.
package b0;

import androidx.compose.ui.graphics.vector.PathNode;

public final class h_2 extends PathNode.ArcTo {
    public h_2(float a, float b, float c, boolean d, boolean e, float f, float g) {
        super(a, b, c, d, e, f, g);
    }
}
