// Stand-in for androidx.compose.ui.graphics.vector.VectorPath (Compose UI for Android is not served
// here).
package androidx.compose.ui.graphics.vector;

import androidx.compose.ui.graphics.Brush;

import java.util.List;

public class VectorPath extends VectorNode {
    public VectorPath(String name, List<? extends PathNode> pathData, int pathFillType, Brush fill, float fillAlpha,
            Brush stroke, float strokeAlpha, float strokeLineWidth, int strokeLineCap, int strokeLineJoin,
            float strokeLineMiter, float trimPathStart, float trimPathEnd, float trimPathOffset) {
    }
}
