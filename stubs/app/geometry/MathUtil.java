// Stand-in (Compose UI for Android is not served here) under the name the decompiled call sites
// use: OffsetKt.Offset (packOffset) and CornerRadiusKt.CornerRadius (radiusOf).
package app.geometry;

public final class MathUtil {
    private MathUtil() {
    }

    public static long packOffset(float x, float y) {
        return A1.b_2.e(x, y);
    }

    public static long radiusOf(float x, float y) {
        return A1.b_2.c(x, y);
    }
}
