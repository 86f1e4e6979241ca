// Stand-in for androidx.compose.ui.graphics.vector.VectorGroup (Compose UI for Android is not served
// here).
package androidx.compose.ui.graphics.vector;

import java.util.List;

public class VectorGroup extends VectorNode {
    public VectorGroup(String name, float rotation, float pivotX, float pivotY, float scaleX, float scaleY,
            float translationX, float translationY, List<? extends PathNode> clipPathData,
            List<? extends VectorNode> children) {
    }
}
