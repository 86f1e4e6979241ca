// Stand-in for androidx.compose.ui.text.TextStyle (Compose UI for Android is not served here): the
// attributes the app sets. Colors and text units are packed longs (TextUnitKt.getSp), text align an
// int (Int.MIN_VALUE = unspecified). The static copy has the app's call form of
// TextStyle.copy-p1EtxEg$default with these arguments; mask bit i set = parameter i of the real
// copy (0 color, 2 fontWeight, 5 fontFamily, 7 letterSpacing, 15 textAlign, 17 lineHeight,
// 19 platformStyle, 20 lineHeightStyle) keeps the style's value.
package androidx.compose.ui.text;

import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.LineHeightStyle;

public final class TextStyle {
    public static final Companion Companion = new Companion();

    private static final long UNSPECIFIED_UNIT = 0x7FC00000L;
    private static final int UNSPECIFIED_ALIGN = Integer.MIN_VALUE;
    private static final TextStyle DEFAULT = new TextStyle(16L, UNSPECIFIED_UNIT, null, null, UNSPECIFIED_UNIT,
            UNSPECIFIED_ALIGN, UNSPECIFIED_UNIT, null, null);

    private final long color;
    private final long fontSize;
    private final FontWeight fontWeight;
    private final FontFamily fontFamily;
    private final long letterSpacing;
    private final int textAlign;
    private final long lineHeight;
    private final PlatformTextStyle platformStyle;
    private final LineHeightStyle lineHeightStyle;

    /** A style with the attributes of Material's type scale entries (others unspecified). */
    public TextStyle(long color, long fontSize, FontWeight fontWeight, FontFamily fontFamily, long letterSpacing,
            long lineHeight) {
        this(color, fontSize, fontWeight, fontFamily, letterSpacing, UNSPECIFIED_ALIGN, lineHeight, null, null);
    }

    private TextStyle(long color, long fontSize, FontWeight fontWeight, FontFamily fontFamily, long letterSpacing,
            int textAlign, long lineHeight, PlatformTextStyle platformStyle, LineHeightStyle lineHeightStyle) {
        this.color = color;
        this.fontSize = fontSize;
        this.fontWeight = fontWeight;
        this.fontFamily = fontFamily;
        this.letterSpacing = letterSpacing;
        this.textAlign = textAlign;
        this.lineHeight = lineHeight;
        this.platformStyle = platformStyle;
        this.lineHeightStyle = lineHeightStyle;
    }

    public static TextStyle copy(TextStyle style, long color, FontWeight fontWeight, FontFamily fontFamily,
            long letterSpacing, int textAlign, long lineHeight, PlatformTextStyle platformStyle,
            LineHeightStyle lineHeightStyle, int mask) {
        return new TextStyle(
                (mask & 1) != 0 ? style.color : color,
                style.fontSize,
                (mask & (1 << 2)) != 0 ? style.fontWeight : fontWeight,
                (mask & (1 << 5)) != 0 ? style.fontFamily : fontFamily,
                (mask & (1 << 7)) != 0 ? style.letterSpacing : letterSpacing,
                (mask & (1 << 15)) != 0 ? style.textAlign : textAlign,
                (mask & (1 << 17)) != 0 ? style.lineHeight : lineHeight,
                (mask & (1 << 19)) != 0 ? style.platformStyle : platformStyle,
                (mask & (1 << 20)) != 0 ? style.lineHeightStyle : lineHeightStyle);
    }

    /**
     * Java form of TextStyle.merge-dA7vx0o$default as the app calls it: the same kept arguments and
     * mask as copy (a defaulted merge argument is unspecified, so the style's value stays).
     */
    public static TextStyle merge(TextStyle style, long color, FontWeight fontWeight, FontFamily fontFamily,
            long letterSpacing, int textAlign, long lineHeight, PlatformTextStyle platformStyle,
            LineHeightStyle lineHeightStyle, int mask) {
        return copy(style, color, fontWeight, fontFamily, letterSpacing, textAlign, lineHeight, platformStyle,
                lineHeightStyle, mask);
    }

    public static final class Companion {
        private Companion() {
        }

        public TextStyle getDefault() {
            return DEFAULT;
        }
    }
}
