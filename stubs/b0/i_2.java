// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: the holder of PathNode.Close.INSTANCE.
package b0;

import androidx.compose.ui.graphics.vector.PathNode;

public final class i_2 {
    public static final PathNode c = PathNode.Close.INSTANCE;

    private i_2() {
    }
}
