package app.tokens;

import androidx.compose.ui.graphics.ColorKt;

/**
 * The theme's other colours (packed Compose colours), named for their place in TrimStyles'
 * colour scheme: containers and their content, the amber tertiary, the red error, outlines and the
 * dark surface container steps.
 */
public final class SchemeColors {
    private SchemeColors() {
    }

    /** primary container, on primary container, inverse primary */
    public static final long primaryContainer = ColorKt.Color(0xFF2A3038L);
    public static final long onPrimaryContainer = ColorKt.Color(0xFFE4E7EBL);
    public static final long inversePrimary = ColorKt.Color(0xFF3A414AL);

    /** secondary container and its content */
    public static final long secondaryContainer = ColorKt.Color(0xFF2A3038L);
    public static final long onSecondaryContainer = ColorKt.Color(0xFFE4E7EBL);

    /** tertiary, on tertiary, tertiary container and its content */
    public static final long tertiary = ColorKt.Color(0xFFFFC857L);
    public static final long onTertiary = ColorKt.Color(0xFF261A00L);
    public static final long tertiaryContainer = ColorKt.Color(0xFF4A3B00L);
    public static final long onTertiaryContainer = ColorKt.Color(0xFFFFE8A8L);

    /** inverse surface and its content */
    public static final long inverseSurface = ColorKt.Color(0xFFE4E7EBL);
    public static final long inverseOnSurface = ColorKt.Color(0xFF22272DL);

    /** error, on error, error container and its content */
    public static final long error = ColorKt.Color(0xFFFF6B6BL);
    public static final long onError = ColorKt.Color(0xFF330000L);
    public static final long errorContainer = ColorKt.Color(0xFF5C1414L);
    public static final long onErrorContainer = ColorKt.Color(0xFFFFDAD6L);

    /** outline variant, scrim */
    public static final long outlineVariant = ColorKt.Color(0xFF3A414AL);
    public static final long scrim = ColorKt.Color(0xFF000000L);

    /** surface bright, surface dim */
    public static final long surfaceBright = ColorKt.Color(0xFF30363EL);
    public static final long surfaceDim = ColorKt.Color(0xFF0B0E11L);

    /** surface container, high, highest, low, lowest */
    public static final long surfaceContainer = ColorKt.Color(0xFF1A1F24L);
    public static final long surfaceContainerHigh = ColorKt.Color(0xFF22282EL);
    public static final long surfaceContainerHighest = ColorKt.Color(0xFF2B3239L);
    public static final long surfaceContainerLow = ColorKt.Color(0xFF161A1FL);
    public static final long surfaceContainerLowest = ColorKt.Color(0xFF0D1013L);
}
