// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: PathNode.RelativeQuadTo.
package b0;

import androidx.compose.ui.graphics.vector.PathNode;

public final class v_2 extends PathNode.RelativeQuadTo {
    public v_2(float a, float b, float c, float d) {
        super(a, b, c, d);
    }
}
