// Stand-in (Compose UI for Android is not served here) under the name the decompiled call sites
// use: androidx.compose.ui.graphics.AndroidPath (path = its platform path, bounds =
// the rectangle its arcTo reuses).
package app.graphics;

import android.graphics.RectF;

import androidx.compose.ui.graphics.Path;

public final class PathBuilder implements Path {
    public final android.graphics.Path path = new android.graphics.Path();
    public RectF bounds;

    @Override
    public void moveTo(float x, float y) {
        path.moveTo(x, y);
    }

    @Override
    public void lineTo(float x, float y) {
        path.lineTo(x, y);
    }
}
