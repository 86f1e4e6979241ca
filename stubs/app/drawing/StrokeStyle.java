// Stand-in (Compose UI for Android is not served here) under the name the decompiled call sites
// use: androidx.compose.ui.graphics.drawscope.Stroke's $default constructor.
package app.drawing;

import androidx.compose.ui.graphics.drawscope.Stroke;

public final class StrokeStyle extends Stroke {
    public StrokeStyle(float width, float miter, int cap, int join, int defaultMask) {
        super(width, miter, cap, join, defaultMask);
    }
}
