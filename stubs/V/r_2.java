// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: the statics of androidx.compose.ui.graphics.Color (Black, White, Unspecified; copy of the alpha, equals).
package V;

import androidx.compose.ui.graphics.Color;

public final class r_2 {
    public static final long b = Color.Companion.getBlack();
    public static final long c_3 = Color.Companion.getWhite();
    public static final long g = Color.Companion.getUnspecified();

    private r_2() {
    }

    public static long b(long color, float alpha) {
        return Color.copy(color, alpha);
    }

    public static boolean c(long first, long second) {
        return Color.equals(first, second);
    }
}
