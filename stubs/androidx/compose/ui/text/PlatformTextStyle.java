// Stand-in for androidx.compose.ui.text.PlatformTextStyle (Compose UI for Android is not served
// here). Not final here: the app's theme names its button label style's platform style as its own
// subclass (app.text.TextIndent).
package androidx.compose.ui.text;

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
