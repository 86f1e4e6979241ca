// Stand-in (Compose UI for Android is not served here) under the name the decompiled call sites
// use: androidx.compose.ui.graphics.drawscope.DrawScope (the real stand-in extends it),
// with the app's call forms of the drawRoundRect-u-Aw5IA and drawPath-LG529CI $default bridges.
package app.drawing;

import androidx.compose.ui.unit.Density;

import app.graphics.PathBuilder;

public interface DrawScope extends Density {
    long getSize();

    static void drawRoundRect(DrawScope scope, long color, long topLeft, long size, long cornerRadius,
            StrokeStyle style, int mask) {
        androidx.compose.ui.graphics.drawscope.DrawScope.drawRoundRect(
                (androidx.compose.ui.graphics.drawscope.DrawScope) scope, color, topLeft, size, cornerRadius, style, mask);
    }

    static void drawPath(DrawScope scope, PathBuilder path, long color, StrokeStyle style, int mask) {
        androidx.compose.ui.graphics.drawscope.DrawScope.drawPath(
                (androidx.compose.ui.graphics.drawscope.DrawScope) scope, path, color, style, mask);
    }
}
