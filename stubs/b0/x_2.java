// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: PathNode.RelativeReflectiveQuadTo.
package b0;

import androidx.compose.ui.graphics.vector.PathNode;

public final class x_2 extends PathNode.RelativeReflectiveQuadTo {
    public x_2(float a, float b) {
        super(a, b);
    }
}
