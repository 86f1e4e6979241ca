// Stand-in for androidx.compose.foundation.layout.ColumnKt (Compose foundation for Android is not served
// here): a "Column" node holding its content. $default bits: 0 modifier, 1 arrangement, 2 alignment.
package androidx.compose.foundation.layout;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.NodeEmitter;

import kotlin.jvm.functions.Function3;

public final class ColumnKt {
    private ColumnKt() {
    }

    public static void Column(Modifier modifier, Arrangement.Vertical arrangement, Alignment.Horizontal alignment,
            Function3<? super ColumnScope, ? super Composer, ? super Integer, ?> content, Composer composer,
            int changed, int defaults) {
        NodeEmitter.container(composer, -483455358, "Column", modifier, defaults, ColumnScopeInstance.INSTANCE, content);
    }

    public static MeasurePolicy columnMeasurePolicy(Arrangement.Vertical arrangement, Alignment.Horizontal alignment,
            Composer composer, int changed) {
        return new RowColumnMeasurePolicy("Column", arrangement, alignment);
    }
}
