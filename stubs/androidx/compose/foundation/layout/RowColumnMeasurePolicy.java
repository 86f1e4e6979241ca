// Stand-in for the row and column measure policies of androidx.compose.foundation.layout (Compose
// foundation for Android is not served here). No measuring: the policy names its node's kind.
package androidx.compose.foundation.layout;

import androidx.compose.ui.layout.MeasurePolicy;

import java.util.Objects;

final class RowColumnMeasurePolicy implements MeasurePolicy {
    private final String kind;
    private final Object arrangement;
    private final Object alignment;

    RowColumnMeasurePolicy(String kind, Object arrangement, Object alignment) {
        this.kind = kind;
        this.arrangement = arrangement;
        this.alignment = alignment;
    }

    @Override
    public String getLayoutKind() {
        return kind;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RowColumnMeasurePolicy && ((RowColumnMeasurePolicy) other).kind.equals(kind)
                && Objects.equals(((RowColumnMeasurePolicy) other).arrangement, arrangement)
                && Objects.equals(((RowColumnMeasurePolicy) other).alignment, alignment);
    }

    @Override
    public int hashCode() {
        return Objects.hash(kind, arrangement, alignment);
    }
}
