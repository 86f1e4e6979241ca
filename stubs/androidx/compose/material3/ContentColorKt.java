// Stand-in for androidx.compose.material3.ContentColorKt (Compose Material 3 for Android is not served
// here): LocalContentColor holds boxed colors (androidx.compose.ui.graphics.Color), default black.
package androidx.compose.material3;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.graphics.Color;

public final class ContentColorKt {
    private static final ProvidableCompositionLocal<Color> LOCAL_CONTENT_COLOR = CompositionLocalKt.compositionLocalOf(
            SnapshotStateKt.structuralEqualityPolicy(), () -> new Color(Color.Companion.getBlack()));

    private ContentColorKt() {
    }

    public static ProvidableCompositionLocal<Color> getLocalContentColor() {
        return LOCAL_CONTENT_COLOR;
    }
}
