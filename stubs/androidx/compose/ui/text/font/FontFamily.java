// Stand-in for androidx.compose.ui.text.font.FontFamily (Compose UI for Android is not served here).
package androidx.compose.ui.text.font;

public abstract class FontFamily {
}
