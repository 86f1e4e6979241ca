// Stand-in for androidx.compose.ui.text.font.Font (Compose UI for Android is not served here).
package androidx.compose.ui.text.font;

public interface Font {
    FontLoadingStrategy getLoadingStrategy();
}
