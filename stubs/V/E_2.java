// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: androidx.compose.ui.graphics.ColorKt.Color(long).
package V;

import androidx.compose.ui.graphics.ColorKt;

public final class E_2 {
    private E_2() {
    }

    public static long b(long argb) {
        return ColorKt.Color(argb);
    }
}
