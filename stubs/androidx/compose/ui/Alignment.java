// Stand-in for androidx.compose.ui.Alignment (Compose UI for Android is not served here).
// Alignments are only carried to the node tree (there is no layout engine).
package androidx.compose.ui;

public interface Alignment {
    Companion Companion = new Companion();

    interface Horizontal {
    }

    interface Vertical {
    }

    final class Companion {
        private static final Vertical CENTER_VERTICALLY = new BiasAlignment.Vertical(0f);
        private static final Horizontal START = new BiasAlignment.Horizontal(-1f);
        private static final Horizontal CENTER_HORIZONTALLY = new BiasAlignment.Horizontal(0f);

        private Companion() {
        }

        public Vertical getCenterVertically() {
            return CENTER_VERTICALLY;
        }

        public Horizontal getStart() {
            return START;
        }

        public Horizontal getCenterHorizontally() {
            return CENTER_HORIZONTALLY;
        }
    }
}
