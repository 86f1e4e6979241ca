// Stand-in for the file class of androidx.compose.animation.FlingCalculator (Compose animation is
// not served here): its private DecelerationRate, public here because app.fling.FlingCalculator,
// the app's copy of the library's FlingCalculator, reads it.
package androidx.compose.animation;

public final class FlingCalculatorKt {
    private FlingCalculatorKt() {
    }

    /** The exponent of the decay: ln(0.78) / ln(0.9). */
    public static final double DecelerationRate = Math.log(0.78) / Math.log(0.9);
}
