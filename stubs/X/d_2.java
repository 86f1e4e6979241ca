// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: androidx.compose.ui.graphics.drawscope.DrawScope (the real stand-in extends it): getSize-NH-jbRc
// (b), getDrawContext (B), Density.toPx-0680j_4 (l0), and the $default bridges of drawRect (u) and
// drawRoundRect (q) in the app's call forms.
package X;

import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.graphics.drawscope.DrawStyle;

public interface d_2 {
    default long b() {
        return ((DrawScope) this).getSize();
    }

    default A0.a_2 B() {
        return new A0.a_2(((DrawScope) this).getDrawContext());
    }

    default float l0(float dp) {
        return ((DrawScope) this).toPx(dp);
    }

    static void u(d_2 scope, long color, long topLeft, long size, DrawStyle style, int mask) {
        DrawScope.drawRect((DrawScope) scope, color, topLeft, size, style, mask);
    }

    static void q(d_2 scope, long color, long topLeft, long size, long cornerRadius, DrawStyle style, int mask) {
        DrawScope.drawRoundRect((DrawScope) scope, color, topLeft, size, cornerRadius, style, mask);
    }
}
