// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: PathNode.RelativeVerticalTo.
package b0;

import androidx.compose.ui.graphics.vector.PathNode;

public final class y_2 extends PathNode.RelativeVerticalTo {
    public y_2(float a) {
        super(a);
    }
}
