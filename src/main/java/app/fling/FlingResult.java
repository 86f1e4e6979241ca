/*
 * An immutable pair of float coefficients, distance and velocity, compared and hashed by value.
 */
package app.fling;

public final class FlingResult {
    public final float distanceCoefficient;
    public final float velocityCoefficient;

    public FlingResult(float distanceCoefficient, float velocityCoefficient) {
        this.distanceCoefficient = distanceCoefficient;
        this.velocityCoefficient = velocityCoefficient;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FlingResult)) {
            return false;
        }
        FlingResult that = (FlingResult) o;
        // Unlike ==, Float.compare treats NaN as equal to itself and 0.0f as different from -0.0f.
        // This matches Float.hashCode, which keeps equals and hashCode consistent.
        return Float.compare(this.distanceCoefficient, that.distanceCoefficient) == 0 && Float.compare(this.velocityCoefficient, that.velocityCoefficient) == 0;
    }

    @Override
    public final int hashCode() {
        // The hash is the distance hash times 31 plus the velocity hash, so swapping the two
        // values generally changes the hash.
        return Float.hashCode(this.velocityCoefficient) + Float.hashCode(this.distanceCoefficient) * 31;
    }

    @Override
    public final String toString() {
        return new StringBuilder("FlingResult(distanceCoefficient=").append(this.distanceCoefficient).append(", velocityCoefficient=")
                .append(this.velocityCoefficient).append(')').toString();
    }
}
