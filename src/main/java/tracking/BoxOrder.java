package tracking;

import kotlin.comparisons.ComparisonsKt;
import java.util.Comparator;
import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.semantics.SemanticsNode;

/**
 * kind decides how delegate is read. With kind 0 it must be a double[], with kind 1 a Comparator,
 * and with any other kind a BoxOrder. Any other type makes compare throw ClassCastException.
 */
public final class BoxOrder implements Comparator {
    public final int kind;
    public final Object delegate;

    public BoxOrder(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    /**
     * Always creates kind 1, the comparator with a tie-break.
     */
    public BoxOrder(Comparator delegate) {
        this.kind = 1;
        this.delegate = delegate;
    }

    // kind 0 orders indices by a double array, kind 1 breaks ties of a comparator by LayoutNode.ZComparator, any other kind by the id.
    @Override
    public final int compare(Object a, Object b) {
        switch (this.kind) {
            case 0:
                // Both objects are read as indices into the array. An index outside it throws
                // ArrayIndexOutOfBoundsException.
                return ComparisonsKt.compareValues(Double.valueOf(((double[]) this.delegate)[((Number) a).intValue()]), Double.valueOf(((double[]) this.delegate)[((Number) b).intValue()]));
            case 1:
                int result = ((Comparator) this.delegate).compare(a, b);
                if (result == 0) {
                    // The tie-break runs only when the delegate returns 0. Both objects must be
                    // SemanticsNode instances.
                    return LayoutNode.ZComparator.compare(((SemanticsNode) a).getLayoutNode(), ((SemanticsNode) b).getLayoutNode());
                }
                return result;
            default:
                int result2 = ((BoxOrder) this.delegate).compare(a, b);
                if (result2 == 0) {
                    return ComparisonsKt.compareValues(Integer.valueOf(((SemanticsNode) a).getId()), Integer.valueOf(((SemanticsNode) b).getId()));
                }
                return result2;
        }
    }
}
