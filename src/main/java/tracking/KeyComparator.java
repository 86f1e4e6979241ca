package tracking;

import java.util.Comparator;
import java.util.Map;

/** A [Comparator] on a specific projected key of the element, selected by [type]. */
public final class KeyComparator implements Comparator {

    public final int type;

    public KeyComparator(int type) {
        this.type = type;
    }

    @Override
    public final int compare(Object a, Object b) {
        // Cases 1, 2, 3, 6 and 7 pass b first, reversing the order the other cases give. Any type
        // outside 0 to 8 orders Timelines by their first frame.
        switch (type) {
            case 0:
                return c.i_2.z((Integer) ((l1.f_2) a).d, (Integer) ((l1.f_2) b).d);
            case 1:
                return c.i_2.z(((l1.k_2) b).d, ((l1.k_2) a).d);
            case 2:
                return c.i_2.z(((Box) b).area(), ((Box) a).area());
            case 3:
                return c.i_2.z(((RankedEntry) b).rank, ((RankedEntry) a).rank);
            case 4:
                return c.i_2.z(((l1.k_2) a).d, ((l1.k_2) b).d);
            case 5:
                // Cases 4 and 5 compare the same key in the same direction.
                return c.i_2.z(((l1.k_2) a).d, ((l1.k_2) b).d);
            case 6:
                return c.i_2.z(((Box) b).score, ((Box) a).score);
            case 7:
                return c.i_2.z(((TrackScore) b).score, ((TrackScore) a).score);
            case 8:
                return c.i_2.z((Integer) ((Map.Entry) a).getKey(), (Integer) ((Map.Entry) b).getKey());
            default:
                return c.i_2.z(((Timeline) a).firstFrame(), ((Timeline) b).firstFrame());
        }
    }
}
