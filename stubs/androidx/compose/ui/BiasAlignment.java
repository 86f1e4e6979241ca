// Stand-in for androidx.compose.ui.BiasAlignment (Compose UI for Android is not served here): its
// one-axis alignments, which Alignment.Companion hands out.
package androidx.compose.ui;

public final class BiasAlignment implements Alignment {
    private BiasAlignment() {
    }

    public static final class Horizontal implements Alignment.Horizontal {
        public Horizontal(float bias) {
        }
    }

    public static final class Vertical implements Alignment.Vertical {
        public Vertical(float bias) {
        }
    }
}
