package app.util;

import kotlin.math.MathKt;

public final class MathUtil {
    private MathUtil() {
    }

    /**
     * Rounds to the nearest int, clamped to the int range (Kotlin's roundToInt), as the CPU pass
     * turns a timestamp over the frame duration into a frame index.
     */
    public static int toIntSaturated(double value) {
        return MathKt.roundToInt(value);
    }
}
