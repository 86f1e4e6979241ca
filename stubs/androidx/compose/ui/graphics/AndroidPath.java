// Stand-in for androidx.compose.ui.graphics.AndroidPath (Compose UI for Android is not served here):
// a Compose path over an android.graphics.Path (`getInternalPath()`).
package androidx.compose.ui.graphics;

public class AndroidPath implements Path {
    private final android.graphics.Path internalPath;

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
