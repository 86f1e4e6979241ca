// Stand-in for androidx.compose.ui.text.font.FontLoadingStrategy (Compose UI for Android is not
// served here): Blocking 0, OptionalLocal 1, Async 2.
package androidx.compose.ui.text.font;

public final class FontLoadingStrategy {
    public static final FontLoadingStrategy Blocking = new FontLoadingStrategy(0);
    public static final FontLoadingStrategy OptionalLocal = new FontLoadingStrategy(1);
    public static final FontLoadingStrategy Async = new FontLoadingStrategy(2);

    private final int value;

    /**
     * This constructor is public here, but in Compose it is private, so only the three named
     * strategies exist.
     */
    public FontLoadingStrategy(int value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FontLoadingStrategy && ((FontLoadingStrategy) other).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }
}
