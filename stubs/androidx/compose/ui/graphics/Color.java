// Stand-in for androidx.compose.ui.graphics.Color (Compose UI for Android is not served here).
// Java code handles a color as a raw long packed like Compose (sRGB: ARGB in the high 32 bits;
// Unspecified = 16). This class is the box (`new Color(value)`, `.value`, as stored in
// LocalContentColor) and holds the Java names of Color's mangled members.
package androidx.compose.ui.graphics;

public final class Color {
    public static final Companion Companion = new Companion();

    public final long value;

    public Color(long value) {
        this.value = value;
    }

    /** Java form of Color.copy-wmQWz5c(color, alpha): the same sRGB color with a new alpha. */
    public static long copy(long color, float alpha) {
        int argb = ColorKt.toArgb(color);
        int a = (int) (Math.max(0f, Math.min(1f, alpha)) * 255f + 0.5f);
        return ColorKt.Color((argb & 0x00FFFFFF) | (a << 24));
    }

    /** Java form of Color.equals-impl0. */
    public static boolean equals(long first, long second) {
        return first == second;
    }

    public static String toString(long color) {
        if (color == Companion.getUnspecified()) {
            return "Unspecified";
        }
        return String.format("#%08X", ColorKt.toArgb(color));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Color && ((Color) other).value == value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }

    @Override
    public String toString() {
        return toString(value);
    }

    public static final class Companion {
        private Companion() {
        }

        public long getBlack() {
            return ColorKt.Color(0xFF000000L);
        }

        public long getWhite() {
            return ColorKt.Color(0xFFFFFFFFL);
        }

        public long getUnspecified() {
            return 16L;
        }
    }
}
