// Stand-in for androidx.compose.material3.ColorSchemeKt (Compose Material 3 for Android is not served
// here): LocalColorScheme (default: Material's baseline light colors).
package androidx.compose.material3;

import androidx.compose.runtime.StaticProvidableCompositionLocal;
import androidx.compose.ui.graphics.ColorKt;

public final class ColorSchemeKt {
    private static final StaticProvidableCompositionLocal<ColorScheme> LOCAL_COLOR_SCHEME =
            new StaticProvidableCompositionLocal<>(ColorSchemeKt::baselineLight);

    private ColorSchemeKt() {
    }

    /** Typed as the class staticCompositionLocalOf makes, as the app's call site holds it. */
    public static StaticProvidableCompositionLocal<ColorScheme> getLocalColorScheme() {
        return LOCAL_COLOR_SCHEME;
    }

    private static ColorScheme baselineLight() {
        long[] c = {0xFF6750A4L, 0xFFFFFFFFL, 0xFFEADDFFL, 0xFF21005DL, 0xFFD0BCFFL, 0xFF625B71L, 0xFFFFFFFFL,
            0xFFE8DEF8L, 0xFF1D192BL, 0xFF7D5260L, 0xFFFFFFFFL, 0xFFFFD8E4L, 0xFF31111DL, 0xFFFEF7FFL, 0xFF1D1B20L,
            0xFFFEF7FFL, 0xFF1D1B20L, 0xFFE7E0ECL, 0xFF49454FL, 0xFF6750A4L, 0xFF322F35L, 0xFFF5EFF7L, 0xFFB3261EL,
            0xFFFFFFFFL, 0xFFF9DEDCL, 0xFF410E0BL, 0xFF79747EL, 0xFFCAC4D0L, 0xFF000000L, 0xFFFEF7FFL, 0xFFDED8E1L,
            0xFFF3EDF7L, 0xFFECE6F0L, 0xFFE6E0E9L, 0xFFF7F2FAL, 0xFFFFFFFFL};
        for (int i = 0; i < c.length; i++) {
            c[i] = ColorKt.Color(c[i]);
        }
        return new ColorScheme(c[0], c[1], c[2], c[3], c[4], c[5], c[6], c[7], c[8], c[9], c[10], c[11], c[12],
                c[13], c[14], c[15], c[16], c[17], c[18], c[19], c[20], c[21], c[22], c[23], c[24], c[25], c[26],
                c[27], c[28], c[29], c[30], c[31], c[32], c[33], c[34], c[35]);
    }
}
