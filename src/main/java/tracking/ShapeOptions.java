/*
 * Plain holder for a row count, a column count and an enabled flag, without equality or hashing
 * overrides.
 */
package tracking;

public final class ShapeOptions {
    public final int cols;
    public final boolean enabled;
    public final int rows;

    public ShapeOptions(int rows, int cols, boolean enabled) {
        this.enabled = enabled;
        this.rows = rows;
        this.cols = cols;
    }
}
