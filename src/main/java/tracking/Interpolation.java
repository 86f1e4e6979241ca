/*
 * An immutable value that bundles five limits: one int, three doubles and a float. equals compares
 * the float and doubles with Float.compare and Double.compare, so NaN equals NaN and 0.0 differs
 * from -0.0. hashCode folds the same five fields in the same order, so equal instances hash alike.
 */
package tracking;

import hashing.HashCombiner;

public final class Interpolation {
    public final int maxGap;
    public final double maxJumpPerFrame;
    public final double maxJumpTotal;
    public final float minAnchorConfidence;
    public final double maxScaleRatePerFrame;

    /**
     * The constructor checks no ranges, so negative, zero or NaN limits are stored exactly as
     * given.
     */
    public Interpolation(int maxGap, double maxJumpPerFrame, double maxJumpTotal, float minAnchorConfidence, double maxScaleRatePerFrame) {
        this.maxGap = maxGap;
        this.maxJumpPerFrame = maxJumpPerFrame;
        this.maxJumpTotal = maxJumpTotal;
        this.minAnchorConfidence = minAnchorConfidence;
        this.maxScaleRatePerFrame = maxScaleRatePerFrame;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Interpolation)) return false;
        Interpolation interpolation = (Interpolation) other;
        if (this.maxGap != interpolation.maxGap) return false;
        if (Double.compare(this.maxJumpPerFrame, interpolation.maxJumpPerFrame) != 0) return false;
        if (Double.compare(this.maxJumpTotal, interpolation.maxJumpTotal) != 0) return false;
        return Float.compare(this.minAnchorConfidence, interpolation.minAnchorConfidence) == 0 && Double.compare(this.maxScaleRatePerFrame, interpolation.maxScaleRatePerFrame) == 0;
    }

    @Override
    public final int hashCode() {
        // maxScaleRatePerFrame is added last without a further multiply by 31, and the other four
        // fields are folded in through HashCombiner starting from maxGap times 31.
        return Double.hashCode(this.maxScaleRatePerFrame) + HashCombiner.combineFloat(this.minAnchorConfidence, HashCombiner.combineDouble(this.maxJumpTotal, HashCombiner.combineDouble(this.maxJumpPerFrame, Integer.hashCode(this.maxGap) * 31, 31), 31), 31);
    }

    @Override
    public final String toString() {
        return "Interpolation(maxGap=" + this.maxGap + ", maxJumpPerFrame=" + this.maxJumpPerFrame + ", maxJumpTotal=" + this.maxJumpTotal + ", minAnchorConfidence=" + this.minAnchorConfidence + ", maxScaleRatePerFrame=" + this.maxScaleRatePerFrame + ")";
    }
}
