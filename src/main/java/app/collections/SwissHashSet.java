/*
 * Exposes an androidx MutableScatterSet as a mutable java.util.Set over the instance passed in,
 * without copying it. Single-element calls delegate to the table. addAll and removeAll report a
 * change by comparing the size before and after. removeAll repeats the table's probe lookup
 * inline, and retainAll scans the metadata bytes directly.
 */
package app.collections;

import androidx.collection.MutableScatterSet;
import androidx.collection.ScatterMapKt;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import kotlin.jvm.internal.CollectionToArray;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.jvm.internal.markers.KMutableSet;

public final class SwissHashSet implements KMutableSet, Set, KMappedMarker {

    public final MutableScatterSet table;

    public SwissHashSet(MutableScatterSet table) {
        this.table = table;
        this.readonlyTable = table;
    }

    /**
     * Holds the same object as table; read-only queries use this name and writes use table.
     */
    public final MutableScatterSet readonlyTable;

    public final boolean add(Object element) {
        return this.table.add(element);
    }

    /**
     * Elements already present or repeated leave the size alone, so re-adding only existing
     * elements returns false.
     */
    public final boolean addAll(Collection elements) {
        MutableScatterSet tbl = this.table;
        int oldLen = tbl.getSize();
        for (Object o : elements) {
            tbl.add(o);
        }
        return oldLen != tbl.getSize();
    }

    public final void clear() {
        this.table.clear();
    }

    public final boolean contains(Object element) {
        return this.readonlyTable.contains(element);
    }

    /**
     * An empty argument yields true.
     */
    public final boolean containsAll(Collection elements) {
        for (Object o : elements) {
            if (!this.readonlyTable.contains(o)) {
                return false;
            }
        }
        return true;
    }

    public final boolean isEmpty() {
        return this.readonlyTable.isEmpty();
    }

    public final Iterator iterator() {
        return this.table.asMutableSet().iterator();
    }

    public final boolean remove(Object element) {
        return this.table.remove(element);
    }

    public final boolean removeAll(Collection elements) {
        MutableScatterSet tbl = this.table;
        int oldLen = tbl.getSize();
        for (Object o : elements) {
            // hashCode, or 0 for null, is multiplied by MurmurHashC1 and XORed with itself shifted
            // left 16. The low 7 bits become the slot tag, and the rest, masked by capacity, pick
            // the first slot.
            int hash = (o != null ? o.hashCode() : 0) * ScatterMapKt.MurmurHashC1;
            hash = hash ^ hash << 16;
            int tag = hash & 0x7f;
            int capacity = tbl._capacity;
            int probe = hash >>> 7 & capacity;
            int probeOffset = 0;
            int index = -1;
            // probe group by group until the element or an empty slot is found
            search:
            while (true) {
                long[] meta = tbl.metadata;
                int word = probe >> 3;
                int shift = (probe & 7) << 3;
                long low = meta[word] >>> shift;
                // Gathers the 8 metadata bytes from slot probe onward, which may span two longs.
                // For probe 13, word is 1 and shift is 40, giving 3 bytes of meta[1] and 5 of
                // meta[2]. At shift 0 the sign mask drops the second word.
                long group = -(long) shift >> 63 & meta[word + 1] << 64 - shift | low;
                long cmp = tag * ScatterMapKt.BitmaskLsb ^ group;
                // Sets the high bit of each byte equal to the tag; false hits are possible, so the
                // elements themselves are compared below.
                long matches = ~cmp & cmp - ScatterMapKt.BitmaskLsb & ScatterMapKt.BitmaskMsb;
                while (matches != 0L) {
                    int t = (Long.numberOfTrailingZeros(matches) >> 3) + probe & capacity;
                    if (Intrinsics.areEqual(tbl.elements[t], o)) {
                        index = t;
                        break search;
                    }
                    matches &= matches - 1L;
                }
                // A byte with its high bit set and bit 1 clear stops the probe, and the element is
                // treated as absent.
                if ((group & ~group << 6 & ScatterMapKt.BitmaskMsb) != 0L) {
                    break;
                }
                probeOffset += 8;
                // The steps grow by 8 each time, reaching offsets 8, 24 and 48 from the start.
                probe = probe + probeOffset & capacity;
            }
            if (index >= 0) {
                tbl.removeElementAt(index);
            }
        }
        return oldLen != tbl.getSize();
    }

    public final boolean retainAll(Collection elements) {
        MutableScatterSet tbl = this.table;
        long[] meta = tbl.metadata;
        int mask = meta.length - 2;
        boolean modified = false;
        if (mask >= 0) {
            int i = 0;
            while (true) {
                long group = meta[i];
                // skip groups without any occupied slot
                if ((((~group << 7) & group) & ScatterMapKt.BitmaskMsb) != ScatterMapKt.BitmaskMsb) {
                    // the final group has one slot fewer
                    int count = 8 - (~(i - mask) >>> 31);
                    // count is 8 below mask, because ~(i - mask) is then non-negative and shifts
                    // to 0; at i == mask it shifts to 1, which leaves 7.
                    int slot = 0;
                    long word = group;
                    while (slot < count) {
                        // A byte under 128 marks an occupied slot.
                        if ((word & 255) < 128) {
                            int index = (i << 3) + slot;
                            if (!elements.contains(tbl.elements[index])) {
                                tbl.removeElementAt(index);
                                modified = true;
                            }
                        }
                        slot++;
                        word >>= 8;
                    }
                    if (count != 8) {
                        return modified;
                    }
                }
                if (i == mask) break;
                i++;
            }
        }
        return modified;
    }

    public final int size() {
        return this.readonlyTable.getSize();
    }

    public final Object[] toArray() {
        return CollectionToArray.toArray(this);
    }

    public final Object[] toArray(Object[] array) {
        return CollectionToArray.toArray(this, array);
    }
}
