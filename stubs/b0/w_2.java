// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: PathNode.RelativeReflectiveCurveTo.
package b0;

import androidx.compose.ui.graphics.vector.PathNode;

public final class w_2 extends PathNode.RelativeReflectiveCurveTo {
    public w_2(float a, float b, float c, float d) {
        super(a, b, c, d);
    }
}
