// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: the holder of androidx.compose.ui.node.ComposeUiNode.Companion.
package m0;

import androidx.compose.ui.node.ComposeUiNode;

public final class j_2 {
    public static final ComposeUiNode.Companion c_3 = ComposeUiNode.Companion;

    private j_2() {
    }
}
