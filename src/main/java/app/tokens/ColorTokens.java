package app.tokens;

import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

/**
 * The fifteen base text styles TrimStyles gives its font family, in the order of the typography
 * they fill (display large ... label small): size, weight, letter spacing and line height of
 * Material's type scale.
 */
public final class ColorTokens {
    private ColorTokens() {
    }

    private static final long UNSPECIFIED = 16L;

    private static TextStyle style(int size, int weight, float letterSpacing, int lineHeight) {
        return new TextStyle(UNSPECIFIED, TextUnitKt.getSp(size), new FontWeight(weight), null,
                TextUnitKt.getSp(letterSpacing), TextUnitKt.getSp(lineHeight));
    }

    public static final TextStyle display = style(57, 400, -0.25f, 64);
    public static final TextStyle headline = style(45, 400, 0f, 52);
    public static final TextStyle title = style(36, 400, 0f, 44);
    public static final TextStyle body = style(32, 400, 0f, 40);
    public static final TextStyle caption = style(28, 400, 0f, 36);
    public static final TextStyle label = style(24, 400, 0f, 32);
    public static final TextStyle button = style(22, 400, 0f, 28);
    public static final TextStyle overline = style(16, 500, 0.15f, 24);
    public static final TextStyle subtitle = style(14, 500, 0.1f, 20);
    public static final TextStyle code = style(16, 400, 0.5f, 24);
    public static final TextStyle quote = style(14, 400, 0.25f, 20);
    public static final TextStyle hint = style(12, 400, 0.4f, 16);
    public static final TextStyle footnote = style(14, 500, 0.1f, 20);
    public static final TextStyle tiny = style(12, 500, 0.5f, 16);
    public static final TextStyle huge = style(11, 500, 0.5f, 16);
}
