// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: androidx.compose.foundation.layout.RowKt.rowMeasurePolicy.
package q;

import O.c_2;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;

public final class H_2 {
    private H_2() {
    }

    public static I_2 a(e_2 arrangement, c_2 alignment, Composer composer, int changed) {
        return (I_2) RowKt.rowMeasurePolicy((Arrangement.Horizontal) arrangement, (Alignment.Vertical) alignment, composer, changed);
    }
}
