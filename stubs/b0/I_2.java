// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: androidx.compose.ui.graphics.vector.VectorPath.
package b0;

import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.vector.PathNode;
import androidx.compose.ui.graphics.vector.VectorPath;
import java.util.List;

public final class I_2 extends VectorPath {
    public I_2(String name, List<? extends PathNode> pathData, int pathFillType, Brush fill, float fillAlpha,
            Brush stroke, float strokeAlpha, float strokeLineWidth, int strokeLineCap, int strokeLineJoin,
            float strokeLineMiter, float trimPathStart, float trimPathEnd, float trimPathOffset) {
        super(name, pathData, pathFillType, fill, fillAlpha, stroke, strokeAlpha, strokeLineWidth, strokeLineCap,
                strokeLineJoin, strokeLineMiter, trimPathStart, trimPathEnd, trimPathOffset);
    }
}
