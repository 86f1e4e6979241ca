// Stand-in for androidx.compose.foundation.CanvasKt (Compose foundation for Android is not served
// here): a "Canvas" node whose drawBehind block the host runs and records.
package androidx.compose.foundation;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.DrawModifierKt;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.node.NodeEmitter;

import kotlin.jvm.functions.Function1;

public final class CanvasKt {
    private CanvasKt() {
    }

    public static void Canvas(Modifier modifier, Function1<? super DrawScope, ?> onDraw, Composer composer,
            int changed) {
        NodeEmitter.begin(composer, "Canvas", DrawModifierKt.drawBehind(modifier, onDraw));
        NodeEmitter.end(composer);
    }
}
