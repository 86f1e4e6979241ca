// Stand-in for androidx.compose.foundation.layout.Arrangement (Compose foundation for Android is not
// served here). Arrangements are only carried to the node tree. spacedBy(float) is the Java name of
// spacedBy-0680j_4 (dp as a raw float).
package androidx.compose.foundation.layout;

public final class Arrangement {
    public static final Arrangement INSTANCE = new Arrangement();

    public interface Horizontal {
    }

    public interface Vertical {
    }

    public interface HorizontalOrVertical extends Horizontal, Vertical {
    }

    private static final class Named implements HorizontalOrVertical {
        private final String name;

        Named(String name) {
            this.name = name;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Named && ((Named) other).name.equals(name);
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }
    }

    private static final Named START = new Named("Start");
    private static final Named TOP = new Named("Top");

    private Arrangement() {
    }

    public Horizontal getStart() {
        return START;
    }

    public Vertical getTop() {
        return TOP;
    }

    public HorizontalOrVertical spacedBy(float space) {
        return new Named("spacedBy(" + space + ")");
    }
}
