// Stand-in for androidx.compose.ui.graphics.Path (Compose UI for Android is not served here).
package androidx.compose.ui.graphics;

public interface Path {
    void lineTo(float x, float y);
}
