// Stand-in for androidx.compose.material3.TypographyKt (Compose Material 3 for Android is not served
// here): LocalTypography (default: 15 default text styles).
package androidx.compose.material3;

import androidx.compose.runtime.StaticProvidableCompositionLocal;
import androidx.compose.ui.text.TextStyle;

public final class TypographyKt {
    private static final StaticProvidableCompositionLocal<Typography> LOCAL_TYPOGRAPHY =
            new StaticProvidableCompositionLocal<>(() -> {
                TextStyle s = TextStyle.Companion.getDefault();
                return new Typography(s, s, s, s, s, s, s, s, s, s, s, s, s, s, s);
            });

    private TypographyKt() {
    }

    /** Typed as the class staticCompositionLocalOf makes, as the app's call site holds it. */
    public static StaticProvidableCompositionLocal<Typography> getLocalTypography() {
        return LOCAL_TYPOGRAPHY;
    }
}
