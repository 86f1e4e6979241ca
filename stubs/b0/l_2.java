// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: PathNode.LineTo.
package b0;

import androidx.compose.ui.graphics.vector.PathNode;

public final class l_2 extends PathNode.LineTo {
    public l_2(float a, float b) {
        super(a, b);
    }
}
