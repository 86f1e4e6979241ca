// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: material3 ProgressIndicatorKt.LinearProgressIndicator (a: determinate, b: indeterminate).
package z;

import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import O.l_2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class D_2 {
    private D_2() {
    }

    public static void a(Function0<Float> progress, l_2 modifier, long color, long trackColor, int strokeCap,
            float gapSize, Function1<? super DrawScope, ?> drawStopIndicator, Composer composer, int changed) {
        ProgressIndicatorKt.LinearProgressIndicator(progress, (Modifier) modifier, color, trackColor, strokeCap,
                gapSize, drawStopIndicator, composer, changed);
    }

    public static void b(l_2 modifier, long color, long trackColor, int strokeCap, float gapSize, Composer composer,
            int changed) {
        ProgressIndicatorKt.LinearProgressIndicator((Modifier) modifier, color, trackColor, strokeCap, gapSize,
                composer, changed);
    }
}
