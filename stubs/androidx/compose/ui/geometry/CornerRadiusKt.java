// Stand-in for androidx.compose.ui.geometry.CornerRadiusKt (Compose UI for Android is not served
// here): a corner radius is a long packing x and y float bits as in Compose.
package androidx.compose.ui.geometry;

import androidx.compose.ui.util.InlineClassHelperKt;

public final class CornerRadiusKt {
    private CornerRadiusKt() {
    }

    public static long CornerRadius(float x, float y) {
        return InlineClassHelperKt.packFloats(x, y);
    }
}
