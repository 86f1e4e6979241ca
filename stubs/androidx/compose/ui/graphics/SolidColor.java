// Stand-in for androidx.compose.ui.graphics.SolidColor (Compose UI for Android is not served here).
package androidx.compose.ui.graphics;

public class SolidColor extends Brush {
    public SolidColor(long value) {
    }
}
