// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: the power-of-ten tables of the vector path number parser: a = 10^0..10^10 as floats,
// b[q + 325] = the top 64 bits of 10^q (q = -325..308) normalized so bit 63 is set, truncated.
package b0;

import java.math.BigInteger;

public final class b_2 {
    public static final float[] a = new float[11];
    public static final long[] b = new long[634];

    static {
        float power = 1f;
        for (int i = 0; i < a.length; i++) {
            a[i] = power;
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
            b[q + 325] = (shift >= 0 ? value.shiftRight(shift) : value.shiftLeft(-shift)).longValue();
        }
    }

    private b_2() {
    }
}
