// Stand-in for androidx.compose.ui.text.font.FontStyle (Compose UI for Android is not served here).
// Java code handles a font style as an int (0 Normal, 1 Italic); this class is the box a nullable
// FontStyle parameter takes.
package androidx.compose.ui.text.font;

public final class FontStyle {
    private final int value;

    public FontStyle(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FontStyle && ((FontStyle) other).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return value == 0 ? "Normal" : value == 1 ? "Italic" : "Invalid";
    }
}
