// Stand-in for androidx.compose.ui.BiasAlignment (Compose UI for Android is not served here).
package androidx.compose.ui;

public final class BiasAlignment implements Alignment {
    private final float horizontalBias;
    private final float verticalBias;

    public BiasAlignment(float horizontalBias, float verticalBias) {
        this.horizontalBias = horizontalBias;
        this.verticalBias = verticalBias;
    }

    @Override
    public String toString() {
        return "BiasAlignment(" + horizontalBias + ", " + verticalBias + ")";
    }

    public static final class Horizontal implements Alignment.Horizontal {
        private final float bias;

        public Horizontal(float bias) {
            this.bias = bias;
        }

        @Override
        public String toString() {
            return "Horizontal(" + bias + ")";
        }
    }

    public static final class Vertical implements Alignment.Vertical {
        private final float bias;

        public Vertical(float bias) {
            this.bias = bias;
        }

        @Override
        public String toString() {
            return "Vertical(" + bias + ")";
        }
    }
}
