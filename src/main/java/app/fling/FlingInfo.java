/*
 * An immutable result of a fling computation: starting velocity, distance travelled and duration,
 * compared and hashed by value.
 */
package app.fling;

import hashing.HashCombiner;

public final class FlingInfo {
    public final float initialVelocity;
    public final float distance;
    public final long duration;

    public FlingInfo(float initialVelocity, float distance, long duration) {
        this.initialVelocity = initialVelocity;
        this.distance = distance;
        this.duration = duration;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FlingInfo)) {
            return false;
        }
        FlingInfo that = (FlingInfo) o;
        // The floats use Float.compare, so NaN fields still compare equal, in line with hashCode.
        return Float.compare(this.initialVelocity, that.initialVelocity) == 0 && Float.compare(this.distance, that.distance) == 0 && this.duration == that.duration;
    }

    @Override
    public final int hashCode() {
        // The initialVelocity hash times 31 seeds HashCombiner.combineFloat for distance, and the
        // duration's hash is added last.
        return Long.hashCode(this.duration) + HashCombiner.combineFloat(this.distance, Float.hashCode(this.initialVelocity) * 31, 31);
    }

    @Override
    public final String toString() {
        return "FlingInfo(initialVelocity=" + this.initialVelocity + ", distance=" + this.distance + ", duration=" + this.duration + ')';
    }
}
