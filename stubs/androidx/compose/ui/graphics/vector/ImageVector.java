// Stand-in for androidx.compose.ui.graphics.vector.ImageVector (Compose UI for Android is not served
// here): a vector image as data (nothing is rasterized). The constructor has the app's call form
// (name, default size and viewport in dp, root group, tint color, tint blend mode, auto mirror).
package androidx.compose.ui.graphics.vector;

public class ImageVector {
    private final String name;
    private final float defaultWidth;
    private final float defaultHeight;
    private final float viewportWidth;
    private final float viewportHeight;
    private final VectorGroup root;
    private final long tintColor;
    private final int tintBlendMode;
    private final boolean autoMirror;

    public ImageVector(String name, float defaultWidth, float defaultHeight, float viewportWidth,
            float viewportHeight, VectorGroup root, long tintColor, int tintBlendMode, boolean autoMirror) {
        this.name = name;
        this.defaultWidth = defaultWidth;
        this.defaultHeight = defaultHeight;
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
        this.root = root;
        this.tintColor = tintColor;
        this.tintBlendMode = tintBlendMode;
        this.autoMirror = autoMirror;
    }

    public String getName() {
        return name;
    }

    public VectorGroup getRoot() {
        return root;
    }

    @Override
    public String toString() {
        return "ImageVector(" + name + ", " + defaultWidth + "x" + defaultHeight + ")";
    }
}
