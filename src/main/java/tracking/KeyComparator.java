/*
 * Packs several orderings into one Comparator. The type code picks both the element kind the
 * arguments are cast to and the key compared, so each instance must only see elements of its kind
 * or the cast fails. compareValues places null before any value.
 */
package tracking;

import java.util.Comparator;
import java.util.Map;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.comparisons.ComparisonsKt;

/** A [Comparator] on a specific projected key of the element, selected by [type]. */
public final class KeyComparator implements Comparator {

    public final int type;

    public KeyComparator(int type) {
        this.type = type;
    }

    @Override
    public final int compare(Object a, Object b) {
        // Types 1, 2, 3, 6 and 7 pass b before a, giving descending order, and the rest ascend.
        // For type 2, areas 40 and 90 sort as 90, then 40.
        switch (type) {
            case 0:
                return ComparisonsKt.compareValues((Integer) ((Pair) a).getFirst(), (Integer) ((Pair) b).getFirst());
            case 1:
                return ComparisonsKt.compareValues((Comparable) ((Triple) b).getFirst(), (Comparable) ((Triple) a).getFirst());
            case 2:
                return ComparisonsKt.compareValues(((Box) b).area(), ((Box) a).area());
            case 3:
                return ComparisonsKt.compareValues(((TrackState) b).score, ((TrackState) a).score);
            case 4:
                // Types 4 and 5 behave alike: ascending on the Triple's first value.
                return ComparisonsKt.compareValues((Comparable) ((Triple) a).getFirst(), (Comparable) ((Triple) b).getFirst());
            case 5:
                return ComparisonsKt.compareValues((Comparable) ((Triple) a).getFirst(), (Comparable) ((Triple) b).getFirst());
            case 6:
                return ComparisonsKt.compareValues(((Box) b).score, ((Box) a).score);
            case 7:
                return ComparisonsKt.compareValues(((TrackScore) b).score, ((TrackScore) a).score);
            case 8:
                return ComparisonsKt.compareValues((Integer) ((Map.Entry) a).getKey(), (Integer) ((Map.Entry) b).getKey());
            // Any other code, negatives included, orders Timelines by ascending first frame.
            default:
                return ComparisonsKt.compareValues(((Timeline) a).firstFrame(), ((Timeline) b).firstFrame());
        }
    }
}
