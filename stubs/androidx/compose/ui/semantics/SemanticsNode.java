// Stand-in for androidx.compose.ui.semantics.SemanticsNode (Compose UI for Android is not served
// here): the node of the semantics tree, with the layout node it stands for and its id.
package androidx.compose.ui.semantics;

import androidx.compose.ui.node.LayoutNode;

public final class SemanticsNode {
    private final LayoutNode layoutNode;
    private final int id;

    public SemanticsNode(LayoutNode layoutNode, int id) {
        this.layoutNode = layoutNode;
        this.id = id;
    }

    public LayoutNode getLayoutNode() {
        return layoutNode;
    }

    public int getId() {
        return id;
    }
}
