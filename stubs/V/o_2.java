// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: androidx.compose.ui.graphics.Canvas (the real stand-in extends it): n = clipRect-N_I0leg,
// j = save, b = restore.
package V;

import androidx.compose.ui.graphics.Canvas;

public interface o_2 {
    default void n(float left, float top, float right, float bottom, int clipOp) {
        ((Canvas) this).clipRect(left, top, right, bottom, clipOp);
    }

    default void j() {
        ((Canvas) this).save();
    }

    default void b() {
        ((Canvas) this).restore();
    }
}
