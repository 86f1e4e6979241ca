// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: PathNode.QuadTo.
package b0;

import androidx.compose.ui.graphics.vector.PathNode;

public final class n_2 extends PathNode.QuadTo {
    public n_2(float a, float b, float c, float d) {
        super(a, b, c, d);
    }
}
