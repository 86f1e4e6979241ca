// Stand-in for androidx.compose.ui.graphics.AndroidPath_androidKt (Compose UI for Android is not
// served here): Path(), a new empty AndroidPath.
package androidx.compose.ui.graphics;

public final class AndroidPath_androidKt {
    private AndroidPath_androidKt() {
    }

    public static Path Path() {
        return new AndroidPath(new android.graphics.Path());
    }
}
