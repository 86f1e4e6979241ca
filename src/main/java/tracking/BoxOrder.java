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

    public BoxOrder(int i, Object obj) {
        this.kind = i;
        this.delegate = obj;
    }

    /**
     * Always creates kind 1, the comparator with a tie-break.
     */
    public BoxOrder(Comparator delegate) {
        this.kind = 1;
        this.delegate = delegate;
    }

    // kind 0 orders indices by a double array, kind 1 breaks ties of a comparator by D_2.N, any other kind by the g field.
    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // Both objects are read as indices into the array. An index outside it throws
                // ArrayIndexOutOfBoundsException.
                return ComparisonsKt.compareValues(Double.valueOf(((double[]) this.delegate)[((Number) obj).intValue()]), Double.valueOf(((double[]) this.delegate)[((Number) obj2).intValue()]));
            case 1:
                int iCompare = ((Comparator) this.delegate).compare(obj, obj2);
                if (iCompare == 0) {
                    // The tie-break runs only when the delegate returns 0. Both objects must be
                    // n_2 instances.
                    return LayoutNode.ZComparator.compare(((SemanticsNode) obj).getLayoutNode(), ((SemanticsNode) obj2).getLayoutNode());
                }
                return iCompare;
            default:
                int iCompare2 = ((BoxOrder) this.delegate).compare(obj, obj2);
                if (iCompare2 == 0) {
                    return ComparisonsKt.compareValues(Integer.valueOf(((SemanticsNode) obj).getId()), Integer.valueOf(((SemanticsNode) obj2).getId()));
                }
                return iCompare2;
        }
    }
}
