// Stand-in for androidx.compose.ui.graphics.Brush (Compose UI for Android is not served here).
package androidx.compose.ui.graphics;

public abstract class Brush {
}
