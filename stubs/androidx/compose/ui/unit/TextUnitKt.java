// Stand-in for androidx.compose.ui.unit.TextUnitKt (Compose UI for Android is not served here).
// A TextUnit is a long as in Compose: unit type in bits 32-33 (1 = sp, 2 = em), float bits below.
package androidx.compose.ui.unit;

public final class TextUnitKt {
    private TextUnitKt() {
    }

    public static long getSp(int value) {
        return getSp((float) value);
    }

    public static long getSp(float value) {
        return 0x1_0000_0000L | (Float.floatToRawIntBits(value) & 0xFFFFFFFFL);
    }
}
