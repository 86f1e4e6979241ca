/*
 * Three scale levels, each carrying a fixed fractional threshold.
 */
package tracking;

public enum ScaleLevel {
    SMALL(0.015),
    MEDIUM(0.025),
    LARGE(0.04);

    public final double threshold;

    ScaleLevel(double threshold) {
        this.threshold = threshold;
    }
}
