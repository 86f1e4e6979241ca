// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: PathNode.VerticalTo.
package b0;

import androidx.compose.ui.graphics.vector.PathNode;

public final class z_2 extends PathNode.VerticalTo {
    public z_2(float a) {
        super(a);
    }
}
