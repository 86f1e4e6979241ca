// Stand-in for androidx.compose.ui.graphics.ColorKt (Compose UI for Android is not served here).
package androidx.compose.ui.graphics;

public final class ColorKt {
    private ColorKt() {
    }

    /** Color from ARGB in the low 32 bits. */
    public static long Color(long argb) {
        return (argb & 0xFFFFFFFFL) << 32;
    }

    /** ARGB of an sRGB color. */
    public static int toArgb(long color) {
        return (int) (color >>> 32);
    }
}
