// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: PathNode.RelativeLineTo.
package b0;

import androidx.compose.ui.graphics.vector.PathNode;

public final class t_2 extends PathNode.RelativeLineTo {
    public t_2(float a, float b) {
        super(a, b);
    }
}
