// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: PathNode.MoveTo.
package b0;

import androidx.compose.ui.graphics.vector.PathNode;

public final class m_2 extends PathNode.MoveTo {
    public m_2(float a, float b) {
        super(a, b);
    }
}
