// Stand-in for androidx.compose.ui.text.font.FontStyle (Compose UI for Android is not served here).
// Java code handles a font style as an int (0 Normal, 1 Italic); this class is the box a nullable
// FontStyle parameter takes, and the app passes none.
package androidx.compose.ui.text.font;

public final class FontStyle {
    private FontStyle() {
    }
}
