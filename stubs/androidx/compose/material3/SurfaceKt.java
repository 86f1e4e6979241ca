// Stand-in for androidx.compose.material3.SurfaceKt (Compose Material 3 for Android is not served
// here): LocalAbsoluteTonalElevation (boxed Dp), which the app provides around its SurfaceContent.
package androidx.compose.material3;

import androidx.compose.runtime.DynamicProvidableCompositionLocal;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.unit.Dp;

public final class SurfaceKt {
    private static final DynamicProvidableCompositionLocal<Dp> LOCAL_ABSOLUTE_TONAL_ELEVATION =
            new DynamicProvidableCompositionLocal<>(SnapshotStateKt.structuralEqualityPolicy(), () -> new Dp(0f));

    private SurfaceKt() {
    }

    /** Typed as the class compositionLocalOf makes, as the app's call site holds it. */
    public static DynamicProvidableCompositionLocal<Dp> getLocalAbsoluteTonalElevation() {
        return LOCAL_ABSOLUTE_TONAL_ELEVATION;
    }
}
