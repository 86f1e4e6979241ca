/*
 * Holds a mean, a camera mean and a step count. They are compared field by field, with
 * Double.compare for the doubles. The hash is steps plus a HashCombiner fold of cameraMean over 31
 * times the hash of mean.
 */
package tracking;

import hashing.HashCombiner;

public final class Residual {
    public final double cameraMean;
    public final double mean;
    public final int steps;

    /**
     * Arguments come in the order mean, cameraMean, steps, the same order equals checks them.
     */
    public Residual(double mean, double cameraMean, int steps) {
        this.mean = mean;
        this.cameraMean = cameraMean;
        this.steps = steps;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Residual)) {
            return false;
        }
        Residual residual = (Residual) other;
        if (Double.compare(this.mean, residual.mean) != 0) {
            return false;
        }
        if (Double.compare(this.cameraMean, residual.cameraMean) != 0) {
            return false;
        }
        return this.steps == residual.steps;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.steps) + HashCombiner.combineDouble(this.cameraMean, Double.hashCode(this.mean) * 31, 31);
    }

    @Override
    public final String toString() {
        return "Residual(mean=" + this.mean + ", cameraMean=" + this.cameraMean + ", steps=" + this.steps + ")";
    }
}
