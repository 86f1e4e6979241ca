/*
 * Orders objects according to kind. Kind 0 orders Pair objects by their first value read as Long.
 * Any other kind orders KeyedEntry objects by key. Both paths go through
 * ComparisonsKt.compareValues.
 */
package app.glframe;

import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt;
import entries.KeyedEntry;

import java.util.Comparator;

public final class KeyComparator implements Comparator {
    public final int kind;

    public KeyComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            case 0:
                // Passing elements of the wrong type for the chosen kind fails with
                // ClassCastException.
                Long firstAt = (Long) ((Pair) first).getFirst();
                Long secondAt = (Long) ((Pair) second).getFirst();
                return ComparisonsKt.compareValues(firstAt, secondAt);
            default:
                return ComparisonsKt.compareValues(((KeyedEntry) first).key, ((KeyedEntry) second).key);
        }
    }
}
