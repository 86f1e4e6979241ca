// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: PathNode.RelativeMoveTo.
package b0;

import androidx.compose.ui.graphics.vector.PathNode;

public final class u_2 extends PathNode.RelativeMoveTo {
    public u_2(float a, float b) {
        super(a, b);
    }
}
