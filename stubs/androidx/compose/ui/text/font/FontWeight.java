// Stand-in for androidx.compose.ui.text.font.FontWeight (Compose UI for Android is not served here).
package androidx.compose.ui.text.font;

public final class FontWeight {
    public static final Companion Companion = new Companion();

    private final int weight;

    /**
     * Takes any int here, while Compose requires a weight from 1 to 1000.
     */
    public FontWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FontWeight && ((FontWeight) other).weight == weight;
    }

    @Override
    public int hashCode() {
        return weight;
    }

    public static final class Companion {
        private static final FontWeight NORMAL = new FontWeight(400);

        private Companion() {
        }

        public FontWeight getNormal() {
            return NORMAL;
        }
    }
}
