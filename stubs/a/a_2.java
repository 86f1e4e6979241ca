// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: androidx.compose.ui.geometry.SizeKt.Size (e).
package a;

import androidx.compose.ui.geometry.SizeKt;

public final class a_2 {
    private a_2() {
    }

    public static long e(float width, float height) {
        return SizeKt.Size(width, height);
    }
}
