/*
 * Holds a row and column count, compared and hashed on rows and cols; columns always mirrors cols.
 */
package tracking;

public final class Grid {
    public final int cols;
    public final int rows;
    /** cols under the name TrackBuilder reads. */
    public final int columns;

    /**
     * Rows come first, so new Grid(3, 2) has 3 rows and 2 columns.
     */
    public Grid(int rows, int cols) {
        this.rows = rows;
        this.cols = cols;
        this.columns = cols;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Grid)) {
            return false;
        }
        Grid grid = (Grid) other;
        if (this.rows != grid.rows) {
            return false;
        }
        return this.cols == grid.cols;
    }

    @Override
    public final int hashCode() {
        // This is cols plus 31 times rows, so Grid(3, 2) hashes to 2 + 93 = 95.
        return Integer.hashCode(this.cols) + (Integer.hashCode(this.rows) * 31);
    }

    @Override
    public final String toString() {
        return "Grid(rows=" + this.rows + ", cols=" + this.cols + ")";
    }
}
