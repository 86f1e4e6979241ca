/*
 * Holds fifteen fixed TextStyle constants, each built once at class initialization by the private
 * style helper and only read afterwards. There is no mutable state, so the order of access does
 * not matter.
 */
package app.tokens;

import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

/**
 * The fifteen base text styles TrimStyles gives its font family, in the order of the typography
 * they fill (display large ... label small): size, weight, letter spacing and line height of
 * Material's type scale.
 */
public final class TypeScale {
    private TypeScale() {
    }

    private static final long UNSPECIFIED = 16L;

    /**
     * Size, letter spacing and line height all go through TextUnitKt.getSp, the weight is wrapped
     * in a FontWeight, and the slot after it is passed as null.
     */
    private static TextStyle style(int size, int weight, float letterSpacing, int lineHeight) {
        return new TextStyle(UNSPECIFIED, TextUnitKt.getSp(size), new FontWeight(weight), null,
                TextUnitKt.getSp(letterSpacing), TextUnitKt.getSp(lineHeight));
    }

    /**
     * Display large is 57 sp with a 64 sp line height and -0.25 sp spacing, the only negative
     * spacing in this list.
     */
    public static final TextStyle displayLarge = style(57, 400, -0.25f, 64);
    public static final TextStyle displayMedium = style(45, 400, 0f, 52);
    public static final TextStyle displaySmall = style(36, 400, 0f, 44);
    public static final TextStyle headlineLarge = style(32, 400, 0f, 40);
    public static final TextStyle headlineMedium = style(28, 400, 0f, 36);
    public static final TextStyle headlineSmall = style(24, 400, 0f, 32);
    public static final TextStyle titleLarge = style(22, 400, 0f, 28);
    /**
     * The title and label tiers use weight 500, and the body tiers return to 400.
     */
    public static final TextStyle titleMedium = style(16, 500, 0.15f, 24);
    public static final TextStyle titleSmall = style(14, 500, 0.1f, 20);
    public static final TextStyle bodyLarge = style(16, 400, 0.5f, 24);
    public static final TextStyle bodyMedium = style(14, 400, 0.25f, 20);
    public static final TextStyle bodySmall = style(12, 400, 0.4f, 16);
    public static final TextStyle labelLarge = style(14, 500, 0.1f, 20);
    public static final TextStyle labelMedium = style(12, 500, 0.5f, 16);
    public static final TextStyle labelSmall = style(11, 500, 0.5f, 16);
}
