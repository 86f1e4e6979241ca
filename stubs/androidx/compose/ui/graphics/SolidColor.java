// Stand-in for androidx.compose.ui.graphics.SolidColor (Compose UI for Android is not served here).
package androidx.compose.ui.graphics;

public class SolidColor extends Brush {
    private final long value;

    public SolidColor(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "SolidColor(" + Color.toString(value) + ")";
    }
}
