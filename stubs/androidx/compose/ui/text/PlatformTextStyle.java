// Stand-in for androidx.compose.ui.text.PlatformTextStyle (Compose UI for Android is not served
// here).
package androidx.compose.ui.text;

/**
 * Holds only includeFontPadding, while Compose's class holds span and paragraph styles.
 */
public class PlatformTextStyle {
    private final boolean includeFontPadding;

    public PlatformTextStyle(boolean includeFontPadding) {
        this.includeFontPadding = includeFontPadding;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PlatformTextStyle && ((PlatformTextStyle) other).includeFontPadding == includeFontPadding;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(includeFontPadding);
    }
}
