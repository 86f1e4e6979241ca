// Stand-in for androidx.compose.material3.TypographyKt (Compose Material 3 for Android is not served
// here): LocalTypography (default: 15 default text styles).
package androidx.compose.material3;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.ui.text.TextStyle;

public final class TypographyKt {
    private static final ProvidableCompositionLocal<Typography> LOCAL_TYPOGRAPHY =
            CompositionLocalKt.staticCompositionLocalOf(() -> {
                TextStyle s = TextStyle.Companion.getDefault();
                return new Typography(s, s, s, s, s, s, s, s, s, s, s, s, s, s, s);
            });

    private TypographyKt() {
    }

    public static ProvidableCompositionLocal<Typography> getLocalTypography() {
        return LOCAL_TYPOGRAPHY;
    }
}
