package app.text.style;

import androidx.compose.ui.text.style.LineHeightStyle;

/**
 * The line height style of the button label style: an alignment (AlignmentKind) and the trim
 * (17 = both the first line's top and the last line's bottom).
 */
public final class ParagraphSpec extends LineHeightStyle {
    public ParagraphSpec(float alignment, int trim) {
        super(alignment, trim);
    }
}
