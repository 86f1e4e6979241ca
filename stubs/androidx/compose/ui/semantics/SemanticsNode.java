// Stand-in for androidx.compose.ui.semantics.SemanticsNode (Compose UI for Android is not served
// here): the node of the semantics tree, with the layout node it stands for and its id. The stand-in
// UI makes none; the type is what the app's comparators read.
package androidx.compose.ui.semantics;

import androidx.compose.ui.node.LayoutNode;

public abstract class SemanticsNode {
    public abstract LayoutNode getLayoutNode();

    public abstract int getId();
}
