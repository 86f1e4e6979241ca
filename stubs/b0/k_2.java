// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: PathNode.HorizontalTo.
package b0;

import androidx.compose.ui.graphics.vector.PathNode;

public final class k_2 extends PathNode.HorizontalTo {
    public k_2(float a) {
        super(a);
    }
}
