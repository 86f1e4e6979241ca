// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: androidx.compose.ui.graphics.drawscope.DrawContext (k = getSize-NH-jbRc,
// w = setSize-uvyYCjk, f = getCanvas, a = the transform whose field e is this context again).
package A0;

import androidx.compose.ui.graphics.drawscope.DrawContext;

public final class a_2 {
    public final B0.i_2 a;
    private final DrawContext context;

    public a_2(DrawContext context) {
        this.context = context;
        this.a = new B0.i_2(this);
    }

    public long k() {
        return context.getSize();
    }

    public void w(long size) {
        context.setSize(size);
    }

    public V.o_2 f() {
        return context.getCanvas();
    }
}
