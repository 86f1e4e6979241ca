// Stand-in for androidx.compose.material3.ProgressIndicatorKt (Compose Material 3 for Android is not
// served here): a "LinearProgressIndicator" node with its progress (NaN when indeterminate). The
// parameter lists are the app's call forms of LinearProgressIndicator-GJbTh5U (determinate) and
// LinearProgressIndicator-2cYBFYY (indeterminate), without the $default mask.
package androidx.compose.material3;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.node.NodeEmitter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ProgressIndicatorKt {
    private ProgressIndicatorKt() {
    }

    public static void LinearProgressIndicator(Function0<Float> progress, Modifier modifier, long color,
            long trackColor, int strokeCap, float gapSize, Function1<? super DrawScope, ?> drawStopIndicator,
            Composer composer, int changed) {
        float value = Math.max(0f, Math.min(1f, progress.invoke()));
        NodeEmitter.begin(composer, "LinearProgressIndicator", null, true, null, value, null, modifier);
        NodeEmitter.end(composer);
    }

    public static void LinearProgressIndicator(Modifier modifier, long color, long trackColor, int strokeCap,
            float gapSize, Composer composer, int changed) {
        NodeEmitter.begin(composer, "LinearProgressIndicator", null, true, null, Float.NaN, null, modifier);
        NodeEmitter.end(composer);
    }
}
