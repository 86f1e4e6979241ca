/*
 * Turns a fling velocity into a distance and a duration with an exponential deceleration model.
 * splineDeceleration takes the log of the scaled speed divided by friction times
 * decelerationFactor. computeFling then exponentiates that log with exponents built from l.e_2.a.
 */
package app.fling;

public final class FlingCalculator {
    public final float friction;
    public final float decelerationFactor;

    public FlingCalculator(float flingFriction, F0.b_2 viewConfig) {
        this.friction = flingFriction;
        float density = viewConfig.d();
        float decelerationRate = l.e_2.a;
        // Scales the view configuration's d() value by fixed constants. Friction and this factor
        // are only ever used as their product.
        this.decelerationFactor = density * 386.0878f * 160.0f * 0.84f;
    }

    public final FlingInfo computeFling(float velocity) {
        double splineFlingDistance = splineDeceleration(velocity);
        // The distance is exp(a/(a−1)·L)·friction·decelerationFactor, and the duration is
        // exp(L/(a−1))·1000 truncated to long, where a is l.e_2.a and L is the log from
        // splineDeceleration.
        return new FlingInfo(velocity, (float) (Math.exp((l.e_2.a / (l.e_2.a - 1.0d)) * splineFlingDistance) * (this.friction * this.decelerationFactor)), (long) (Math.exp(splineFlingDistance / (l.e_2.a - 1.0d)) * 1000.0d));
    }

    public final double splineDeceleration(float velocity) {
        float[] table = l.b_2.a_3;
        float splineFriction = this.friction * this.decelerationFactor;
        // Only the speed's magnitude is used, so opposite velocities give the same distance and
        // duration. A velocity of zero makes the log negative infinity.
        float velocityCos = Math.abs(velocity) * 0.35f;
        return Math.log((double) velocityCos / splineFriction);
    }
}
