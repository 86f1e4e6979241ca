// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: androidx.compose.ui.geometry.Size (d = getWidth-impl).
package U;

import androidx.compose.ui.geometry.Size;

public final class f_2 {
    private f_2() {
    }

    public static float d(long size) {
        return Size.getWidth(size);
    }
}
