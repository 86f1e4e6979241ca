// Stand-in for androidx.compose.ui.text.style.TextAlign (Compose UI for Android is not served here).
// Java code handles a text alignment as an int (1 Left, 2 Right, 3 Center, 4 Justify, 5 Start,
// 6 End); this class is the box a nullable TextAlign parameter takes (`new TextAlign(3)`).
package androidx.compose.ui.text.style;

public class TextAlign {
    private final int value;

    public TextAlign(int value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TextAlign && ((TextAlign) other).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }
}
