// Stand-in for androidx.compose.ui.graphics.vector.ImageVector (Compose UI for Android is not served
// here): a vector image, of which the stand-in keeps the name an Icon node shows (nothing is
// rasterized). The constructor has the app's call form (name, default size and viewport in dp, root
// group, tint color, tint blend mode, auto mirror). Builder.GroupParams is the group under
// construction that the app's inlined builder code fills in.
package androidx.compose.ui.graphics.vector;

import java.util.List;

public class ImageVector {
    private final String name;

    public ImageVector(String name, float defaultWidth, float defaultHeight, float viewportWidth,
            float viewportHeight, VectorGroup root, long tintColor, int tintBlendMode, boolean autoMirror) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static final class Builder {
        private Builder() {
        }

        public static final class GroupParams {
            public String name;
            public float rotate;
            public float pivotX;
            public float pivotY;
            public float scaleX;
            public float scaleY;
            public float translationX;
            public float translationY;
            public List clipPathData;
            public List children;
        }
    }
}
