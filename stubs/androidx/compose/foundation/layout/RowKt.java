// Stand-in for androidx.compose.foundation.layout.RowKt (Compose foundation for Android is not served
// here): a "Row" node holding its content. $default bits: 0 modifier, 1 arrangement, 2 alignment.
package androidx.compose.foundation.layout;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.NodeEmitter;

import kotlin.jvm.functions.Function3;

public final class RowKt {
    private RowKt() {
    }

    public static void Row(Modifier modifier, Arrangement.Horizontal arrangement, Alignment.Vertical alignment,
            Function3<? super RowScope, ? super Composer, ? super Integer, ?> content, Composer composer,
            int changed, int defaults) {
        NodeEmitter.container(composer, 693286680, "Row", modifier, defaults, RowScopeInstance.INSTANCE, content);
    }

    public static MeasurePolicy rowMeasurePolicy(Arrangement.Horizontal arrangement, Alignment.Vertical alignment,
            Composer composer, int changed) {
        return new RowColumnMeasurePolicy("Row", arrangement, alignment);
    }
}
