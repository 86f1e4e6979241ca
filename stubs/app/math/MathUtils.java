// Stand-in (Compose UI for Android is not served here) under the name the decompiled call sites
// use: androidx.compose.ui.geometry.SizeKt.Size (packSize).
package app.math;

import androidx.compose.ui.geometry.SizeKt;

public final class MathUtils {
    private MathUtils() {
    }

    public static long packSize(float width, float height) {
        return SizeKt.Size(width, height);
    }
}
