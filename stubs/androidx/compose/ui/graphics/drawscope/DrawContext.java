// Stand-in for androidx.compose.ui.graphics.drawscope.DrawContext (Compose UI for Android is not
// served here). getSize/setSize are the Java names of the mangled getSize-NH-jbRc / setSize-uvyYCjk.
package androidx.compose.ui.graphics.drawscope;

import androidx.compose.ui.graphics.Canvas;

public interface DrawContext {
    long getSize();

    void setSize(long size);

    Canvas getCanvas();
}
