// Stand-in for androidx.compose.foundation.layout.LayoutWeightElement (Compose foundation for Android
// is not served here).
package androidx.compose.foundation.layout;

import androidx.compose.ui.Modifier;

/**
 * Holds weight and fill only for equality, whereas Compose's element creates a node passing them
 * to the parent.
 */
public final class LayoutWeightElement implements Modifier.Element {
    private final float weight;
    private final boolean fill;

    private LayoutWeightElement(float weight, boolean fill) {
        this.weight = weight;
        this.fill = fill;
    }

    /** RowScope.weight and ColumnScope.weight. */
    static Modifier weight(Modifier modifier, float weight, boolean fill) {
        if (weight <= 0f) {
            throw new IllegalArgumentException("invalid weight " + weight + "; must be greater than zero");
        }
        return modifier.then(new LayoutWeightElement(Math.min(weight, Float.MAX_VALUE), fill));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LayoutWeightElement && ((LayoutWeightElement) other).weight == weight
                && ((LayoutWeightElement) other).fill == fill;
    }

    @Override
    public int hashCode() {
        return Float.hashCode(weight) * 31 + Boolean.hashCode(fill);
    }
}
