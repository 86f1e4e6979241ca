// Stand-in (Compose UI for Android is not served here) under the name the decompiled call sites
// use: AndroidPath_androidKt.Path().
package app.canvas;

import app.graphics.PathBuilder;

public final class LayerUtils {
    private LayerUtils() {
    }

    public static PathBuilder createPathBuilder() {
        return new PathBuilder();
    }
}
