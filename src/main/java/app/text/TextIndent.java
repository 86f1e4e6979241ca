package app.text;

import androidx.compose.ui.text.PlatformTextStyle;

/**
 * The platform style of the button label style: no extra font padding, so the trimmed line
 * height centres the label.
 */
public final class TextIndent extends PlatformTextStyle {
    public TextIndent() {
        super(false);
    }
}
