// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: androidx.compose.ui.Alignment.Companion's CenterVertically and Start.
package O;

import androidx.compose.ui.Alignment;

public final class a_2 {
    public static final c_2 n = Alignment.Companion.getCenterVertically();
    public static final Alignment.Horizontal o = Alignment.Companion.getStart();

    private a_2() {
    }
}
