// Stand-in for androidx.compose.ui.graphics.RectangleShapeKt (Compose UI for Android is not served
// here).
package androidx.compose.ui.graphics;

public final class RectangleShapeKt {
    private static final Shape RECTANGLE = new Shape() {
        @Override
        public String toString() {
            return "RectangleShape";
        }
    };

    private RectangleShapeKt() {
    }

    public static Shape getRectangleShape() {
        return RECTANGLE;
    }
}
