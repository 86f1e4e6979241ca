// Stand-in for androidx.compose.ui.graphics.AndroidPath (Compose UI for Android is not served here):
// a Compose path over an android.graphics.Path (`getInternalPath()`). rectF is the rectangle the
// library's arcTo reuses (private there; the app's inlined arcTo reads and sets it).
package androidx.compose.ui.graphics;

import android.graphics.RectF;

public class AndroidPath implements Path {
    private final android.graphics.Path internalPath;
    public RectF rectF;

    public AndroidPath(android.graphics.Path internalPath) {
        this.internalPath = internalPath;
    }

    public android.graphics.Path getInternalPath() {
        return internalPath;
    }

    @Override
    public void lineTo(float x, float y) {
        internalPath.lineTo(x, y);
    }
}
