// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: androidx.compose.ui.graphics.SolidColor.
package V;

import androidx.compose.ui.graphics.SolidColor;

public final class K_2 extends SolidColor {
    public K_2(long value) {
        super(value);
    }
}
