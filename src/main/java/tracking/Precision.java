package tracking;

import java.util.List;

public enum Precision {
    FAST,
    PRECISE;

    /**
     * FAST tiles with a single Grid(3, 2), which is 3 rows by 2 cols. PRECISE uses a single 4 by 4
     * grid.
     */
    public final List gridSizes() {
        switch (ordinal()) {
            case 0:
                return c.i_2.K(new Grid(3, 2));
            case 1:
                return c.i_2.K(new Grid(4, 4));
            default:
                throw new H1.p_2();
        }
    }
}
