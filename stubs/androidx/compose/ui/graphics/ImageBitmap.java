// Stand-in for androidx.compose.ui.graphics.ImageBitmap (Compose UI for Android is not served here).
package androidx.compose.ui.graphics;

public interface ImageBitmap extends V.g_2 {
    int getWidth();

    int getHeight();
}
