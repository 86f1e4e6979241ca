package entries;

/** An entry filed under a comparable key; KeyComparator's other kinds order entries by it. */
public final class KeyedEntry {
    public final Comparable key;

    public KeyedEntry(Comparable key) {
        this.key = key;
    }
}
