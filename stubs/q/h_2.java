// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: androidx.compose.foundation.layout.Arrangement's Start and Top.
package q;

import androidx.compose.foundation.layout.Arrangement;

public final class h_2 {
    public static final e_2 a = Arrangement.INSTANCE.getStart();
    public static final Arrangement.Vertical b = Arrangement.INSTANCE.getTop();

    private h_2() {
    }
}
