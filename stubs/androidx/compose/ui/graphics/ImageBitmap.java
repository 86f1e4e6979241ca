// Stand-in for androidx.compose.ui.graphics.ImageBitmap (Compose UI for Android is not served here).
package androidx.compose.ui.graphics;

public interface ImageBitmap {
    int getWidth();

    int getHeight();
}
