// Stand-in for androidx.compose.ui.node.UiApplier (Compose UI for Android is not served here):
// the runtime's Applier that builds the LayoutNode tree, bottom-up like the real one.
package androidx.compose.ui.node;

import androidx.compose.runtime.AbstractApplier;

public final class UiApplier extends AbstractApplier<LayoutNode> {
    public UiApplier(LayoutNode root) {
        super(root);
    }

    @Override
    public void insertTopDown(int index, LayoutNode instance) {
    }

    @Override
    public void insertBottomUp(int index, LayoutNode instance) {
        getCurrent().insertChild(index, instance);
    }

    @Override
    public void remove(int index, int count) {
        getCurrent().removeChildren(index, count);
    }

    @Override
    public void move(int from, int to, int count) {
        getCurrent().moveChildren(from, to, count);
    }

    @Override
    protected void onClear() {
        getRoot().clearChildren();
    }

    /** A root node for a host. */
    public static LayoutNode newRoot() {
        return new LayoutNode("Root");
    }
}
