// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: PathNode.CurveTo.
package b0;

import androidx.compose.ui.graphics.vector.PathNode;

public final class j_2 extends PathNode.CurveTo {
    public j_2(float a, float b, float c, float d, float e, float f) {
        super(a, b, c, d, e, f);
    }
}
