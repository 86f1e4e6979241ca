// Stand-in (Compose UI for Android is not served here) under the name the decompiled call sites
// use: androidx.compose.ui.graphics.AndroidPath (path = its platform path, bounds = the rectangle
// its arcTo reuses).
package app.graphics;

import android.graphics.RectF;

import androidx.compose.ui.graphics.AndroidPath;

public final class PathBuilder extends AndroidPath {
    public final android.graphics.Path path;
    public RectF bounds;

    public PathBuilder() {
        super(new android.graphics.Path());
        path = getInternalPath();
    }
}
