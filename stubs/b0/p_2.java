// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: PathNode.ReflectiveQuadTo.
package b0;

import androidx.compose.ui.graphics.vector.PathNode;

public final class p_2 extends PathNode.ReflectiveQuadTo {
    public p_2(float a, float b) {
        super(a, b);
    }
}
