package tracking;

/** Shape of a region. */
public enum RegionShape {
    /**
     * Declaration order sets ordinal(): RECTANGLE is 0 and OVAL is 1.
     */
    RECTANGLE,
    OVAL
}
