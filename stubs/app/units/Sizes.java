// Stand-in (Compose UI for Android is not served here) under the name the decompiled call sites
// use: androidx.compose.ui.geometry.Size's getWidth-impl and getHeight-impl.
package app.units;

import androidx.compose.ui.geometry.Size;

public final class Sizes {
    private Sizes() {
    }

    public static float width(long size) {
        return Size.getWidth(size);
    }

    public static float height(long size) {
        return Size.getHeight(size);
    }
}
