// Stand-in for androidx.compose.foundation.layout.PaddingElement (Compose foundation for Android is
// not served here): padding in dp, carried to the node tree.
package androidx.compose.foundation.layout;

import androidx.compose.ui.Modifier;

/**
 * Stores the four sides with no rtlAware flag and no non-negative check, unlike Compose's element.
 */
public final class PaddingElement implements Modifier.Element {
    private final float start;
    private final float top;
    private final float end;
    private final float bottom;

    PaddingElement(float start, float top, float end, float bottom) {
        this.start = start;
        this.top = top;
        this.end = end;
        this.bottom = bottom;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof PaddingElement)) {
            return false;
        }
        PaddingElement p = (PaddingElement) other;
        return p.start == start && p.top == top && p.end == end && p.bottom == bottom;
    }

    @Override
    public int hashCode() {
        return ((Float.hashCode(start) * 31 + Float.hashCode(top)) * 31 + Float.hashCode(end)) * 31
                + Float.hashCode(bottom);
    }
}
