// Stand-in for androidx.compose.ui.text.font.Font (Compose UI for Android is not served here).
package androidx.compose.ui.text.font;

public interface Font {
    FontWeight getWeight();

    /** 0 Normal, 1 Italic. */
    int getStyle();

    FontLoadingStrategy getLoadingStrategy();
}
