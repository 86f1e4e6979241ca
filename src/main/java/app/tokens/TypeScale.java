package app.tokens;

import androidx.compose.ui.graphics.ColorKt;

/**
 * The theme's other colours (packed Compose colours), named for their place in TrimStyles'
 * colour scheme: containers and their content, the amber tertiary, the red error, outlines and the
 * dark surface container steps.
 */
public final class TypeScale {
    private TypeScale() {
    }

    /** primary container, on primary container, inverse primary */
    public static final long displayLarge = ColorKt.Color(0xFF2A3038L);
    public static final long displayMedium = ColorKt.Color(0xFFE4E7EBL);
    public static final long displaySmall = ColorKt.Color(0xFF3A414AL);

    /** secondary container and its content */
    public static final long headlineLarge = ColorKt.Color(0xFF2A3038L);
    public static final long headlineMedium = ColorKt.Color(0xFFE4E7EBL);

    /** tertiary, on tertiary, tertiary container and its content */
    public static final long headlineSmall = ColorKt.Color(0xFFFFC857L);
    public static final long titleLarge = ColorKt.Color(0xFF261A00L);
    public static final long titleMedium = ColorKt.Color(0xFF4A3B00L);
    public static final long titleSmall = ColorKt.Color(0xFFFFE8A8L);

    /** inverse surface and its content */
    public static final long labelLarge = ColorKt.Color(0xFFE4E7EBL);
    public static final long labelMedium = ColorKt.Color(0xFF22272DL);

    /** error, on error, error container and its content */
    public static final long labelSmall = ColorKt.Color(0xFFFF6B6BL);
    public static final long bodyLarge = ColorKt.Color(0xFF330000L);
    public static final long bodyMedium = ColorKt.Color(0xFF5C1414L);
    public static final long bodySmall = ColorKt.Color(0xFFFFDAD6L);

    /** outline variant, scrim */
    public static final long caption = ColorKt.Color(0xFF3A414AL);
    public static final long overline = ColorKt.Color(0xFF000000L);

    /** surface bright, surface dim */
    public static final long subtitle = ColorKt.Color(0xFF30363EL);
    public static final long huge = ColorKt.Color(0xFF0B0E11L);

    /** surface container, high, highest, low, lowest */
    public static final long code = ColorKt.Color(0xFF1A1F24L);
    public static final long quote = ColorKt.Color(0xFF22282EL);
    public static final long hint = ColorKt.Color(0xFF2B3239L);
    public static final long footnote = ColorKt.Color(0xFF161A1FL);
    public static final long tiny = ColorKt.Color(0xFF0D1013L);
}
