/*
 * Two precision levels, each mapping to a one-grid list: FAST to 3 rows by 2 columns, PRECISE to 4
 * by 4.
 */
package tracking;

import java.util.List;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

public enum Precision {
    FAST,
    PRECISE;

    public final List gridSizes() {
        switch (ordinal()) {
            case 0:
                return CollectionsKt.listOf(new Grid(3, 2));
            case 1:
                return CollectionsKt.listOf(new Grid(4, 4));
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
