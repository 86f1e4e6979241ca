// Stand-in for androidx.compose.ui.graphics.vector.FastFloatParser (Compose UI for Android is not
// served here): the power-of-ten tables of the vector path number parser, which the app's inlined
// copy of the parser reads. PowersOfTen = 10^0..10^10 as floats; Mantissa64[q + 325] = the top 64
// bits of 10^q (q = -325..308) normalized so bit 63 is set, truncated.
package androidx.compose.ui.graphics.vector;

import java.math.BigInteger;

public final class FastFloatParser {
    public static final float[] PowersOfTen = new float[11];
    public static final long[] Mantissa64 = new long[634];

    static {
        float power = 1f;
        for (int i = 0; i < PowersOfTen.length; i++) {
            PowersOfTen[i] = power;
            power *= 10f;
        }
        for (int q = -325; q <= 308; q++) {
            BigInteger value;
            if (q >= 0) {
                value = BigInteger.TEN.pow(q);
            } else {
                // 2^k / 10^-q with k large enough to keep 64 significant bits
                BigInteger divisor = BigInteger.TEN.pow(-q);
                value = BigInteger.ONE.shiftLeft(divisor.bitLength() + 63).divide(divisor);
            }
            int shift = value.bitLength() - 64;
            Mantissa64[q + 325] = (shift >= 0 ? value.shiftRight(shift) : value.shiftLeft(-shift)).longValue();
        }
    }

    private FastFloatParser() {
    }
}
