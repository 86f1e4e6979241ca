// Stand-in for androidx.compose.ui.text.style.LineHeightStyle (Compose UI for Android is not served
// here). The alignment is a float as in Compose (Top 0, Center 0.5, Proportional -1, Bottom 1) and
// the trim an int (1 FirstLineTop, 16 LastLineBottom, 17 Both, 0 None).
package androidx.compose.ui.text.style;

public class LineHeightStyle {
    private final float alignment;
    private final int trim;

    public LineHeightStyle(float alignment, int trim) {
        this.alignment = alignment;
        this.trim = trim;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LineHeightStyle && ((LineHeightStyle) other).alignment == alignment
                && ((LineHeightStyle) other).trim == trim;
    }

    @Override
    public int hashCode() {
        return Float.hashCode(alignment) * 31 + trim;
    }

    public static final class Alignment {
        public static final Companion Companion = new Companion();

        private Alignment() {
        }

        public static final class Companion {
            private Companion() {
            }

            public float getCenter() {
                return 0.5f;
            }
        }
    }
}
