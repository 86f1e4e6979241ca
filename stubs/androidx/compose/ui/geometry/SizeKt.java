// Stand-in for androidx.compose.ui.geometry.SizeKt (Compose UI for Android is not served here).
package androidx.compose.ui.geometry;

import androidx.compose.ui.util.InlineClassHelperKt;

public final class SizeKt {
    private SizeKt() {
    }

    public static long Size(float width, float height) {
        return InlineClassHelperKt.packFloats(width, height);
    }
}
