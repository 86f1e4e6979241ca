/* Tests on model asset names. */
package text;

public final class StringUtils {
    private StringUtils() {}

    /** True for the short-range BlazeFace model, whose asset name says so. */
    public static boolean isShortRange(String modelAsset) {
        return modelAsset.contains("short");
    }
}
