// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: OffsetKt.Offset (e) and CornerRadiusKt.CornerRadius (c), as packed longs.
package A1;

import androidx.compose.ui.geometry.CornerRadiusKt;
import androidx.compose.ui.geometry.SizeKt;

public final class b_2 {
    private b_2() {
    }

    public static long e(float x, float y) {
        // An Offset packs x and y as a Size packs width and height.
        return SizeKt.Size(x, y);
    }

    public static long c(float x, float y) {
        return CornerRadiusKt.CornerRadius(x, y);
    }
}
