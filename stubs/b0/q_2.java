// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: PathNode.RelativeArcTo.
package b0;

import androidx.compose.ui.graphics.vector.PathNode;

public final class q_2 extends PathNode.RelativeArcTo {
    public q_2(float a, float b, float c, boolean d, boolean e, float f, float g) {
        super(a, b, c, d, e, f, g);
    }
}
