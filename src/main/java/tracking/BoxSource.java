/*
 * Names the four values a SourcedBox can record next to its box.
 */
package tracking;

public enum BoxSource {
    ANCHOR,
    INTERPOLATED,
    HELD,
    BACKFILL
}
