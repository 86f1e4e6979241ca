// Stand-in for androidx.compose.ui.graphics.vector.VectorGroup (Compose UI for Android is not served
// here).
package androidx.compose.ui.graphics.vector;

import java.util.List;

public class VectorGroup extends VectorNode {
    private final String name;
    private final List<PathNode> clipPathData;
    private final List<VectorNode> children;

    public VectorGroup(String name, float rotation, float pivotX, float pivotY, float scaleX, float scaleY,
            float translationX, float translationY, List<? extends PathNode> clipPathData,
            List<? extends VectorNode> children) {
        this.name = name;
        this.clipPathData = List.copyOf(clipPathData);
        this.children = List.copyOf(children);
    }

    public String getName() {
        return name;
    }

    public List<VectorNode> getChildren() {
        return children;
    }
}
