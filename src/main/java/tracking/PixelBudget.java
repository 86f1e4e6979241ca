package tracking;

/**
 * Each level doubles the previous pixel cap, from 4,000,000 up to 16,000,000. The largest still
 * fits an int.
 */
public enum PixelBudget {
    LOW(4000000),
    MEDIUM(8000000),
    HIGH(16000000);

    public final int maxPixels;
    /** maxPixels under the name the encoder setup reads. */
    public final int level;

    PixelBudget(int maxPixels) {
        this.maxPixels = maxPixels;
        this.level = maxPixels;
    }
}
