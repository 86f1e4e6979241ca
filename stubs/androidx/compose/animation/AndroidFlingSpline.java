// Stand-in for androidx.compose.animation.AndroidFlingSpline (Compose animation is not served here):
// the spline's position table, private in the library and public here because
// app.fling.FlingCalculator reads it. Built as the library builds it: for 100 evenly spaced times,
// the position on the cubic with the fling's start and end tension, found by bisection.
package androidx.compose.animation;

public final class AndroidFlingSpline {
    private AndroidFlingSpline() {
    }

    private static final int NbSamples = 100;
    private static final float Inflection = 0.35f;
    private static final float StartTension = 0.5f;
    private static final float EndTension = 1.0f;
    private static final float P1 = Inflection * StartTension;
    private static final float P2 = 1.0f - EndTension * (1.0f - Inflection);

    public static final float[] SplinePositions = new float[NbSamples + 1];

    static {
        float xMin = 0.0f;
        for (int i = 0; i < NbSamples; i++) {
            float alpha = (float) i / NbSamples;
            float xMax = 1.0f;
            float x;
            float coef;
            while (true) {
                x = xMin + (xMax - xMin) / 2.0f;
                coef = 3.0f * x * (1.0f - x);
                float tx = coef * ((1.0f - x) * P1 + x * P2) + x * x * x;
                if (Math.abs(tx - alpha) < 1E-5) {
                    break;
                }
                if (tx > alpha) {
                    xMax = x;
                } else {
                    xMin = x;
                }
            }
            SplinePositions[i] = coef * ((1.0f - x) * StartTension + x) + x * x * x;
        }
        SplinePositions[NbSamples] = 1.0f;
    }
}
