// Stand-in for androidx.compose.ui.text.style.TextDecoration (Compose UI for Android is not served
// here): only a parameter type here.
package androidx.compose.ui.text.style;

public final class TextDecoration {
    private TextDecoration() {
    }
}
