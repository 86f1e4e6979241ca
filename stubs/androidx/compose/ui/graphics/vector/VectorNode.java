// Stand-in for androidx.compose.ui.graphics.vector.VectorNode (Compose UI for Android is not served
// here).
package androidx.compose.ui.graphics.vector;

public abstract class VectorNode {
    VectorNode() {
    }
}
