package app.text.style;

import androidx.compose.ui.text.style.LineHeightStyle;

/**
 * Where a line's text sits in its line height (a LineHeightStyle alignment).
 */
public final class AlignmentKind {
    private AlignmentKind() {
    }

    /** Centred, as Material's label styles place it. */
    public static final float START = LineHeightStyle.Alignment.Companion.getCenter();
}
