/*
 * Turns a fling velocity into a distance and a duration with an exponential deceleration model.
 * splineDeceleration takes the log of the scaled speed divided by friction times
 * decelerationFactor. computeFling then exponentiates that log with exponents built from DecelerationRate.
 */
package app.fling;

import androidx.compose.animation.FlingCalculatorKt;
import androidx.compose.ui.unit.Density;

public final class FlingCalculator {
    public final float friction;
    public final float decelerationFactor;

    public FlingCalculator(float flingFriction, Density density) {
        this.friction = flingFriction;
        float pixelDensity = density.getDensity();
        // Scales the density by fixed constants. Friction and this factor
        // are only ever used as their product.
        this.decelerationFactor = pixelDensity * 386.0878f * 160.0f * 0.84f;
    }

    public final FlingInfo computeFling(float velocity) {
        double splineLog = splineDeceleration(velocity);
        // The distance is exp(a/(a−1)·L)·friction·decelerationFactor, and the duration is
        // exp(L/(a−1))·1000 truncated to long, where a is DecelerationRate and L is the log from
        // splineDeceleration.
        return new FlingInfo(velocity, (float) (Math.exp((FlingCalculatorKt.DecelerationRate / (FlingCalculatorKt.DecelerationRate - 1.0d)) * splineLog) * (this.friction * this.decelerationFactor)), (long) (Math.exp(splineLog / (FlingCalculatorKt.DecelerationRate - 1.0d)) * 1000.0d));
    }

    public final double splineDeceleration(float velocity) {
        float splineFriction = this.friction * this.decelerationFactor;
        // Only the speed's magnitude is used, so opposite velocities give the same distance and
        // duration. A velocity of zero makes the log negative infinity.
        float scaledSpeed = Math.abs(velocity) * 0.35f;
        return Math.log((double) scaledSpeed / splineFriction);
    }
}
