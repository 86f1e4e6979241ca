/*
 * Enumerates four constants that have no fields or behaviour beyond their names and ordinal order.
 */
package tracking;

public enum MaskStyle {
    PIXELATE,
    GAUSSIAN,
    BLACK,
    PHANTOM
}
