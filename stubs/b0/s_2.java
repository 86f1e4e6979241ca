// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: PathNode.RelativeHorizontalTo.
package b0;

import androidx.compose.ui.graphics.vector.PathNode;

public final class s_2 extends PathNode.RelativeHorizontalTo {
    public s_2(float a) {
        super(a);
    }
}
