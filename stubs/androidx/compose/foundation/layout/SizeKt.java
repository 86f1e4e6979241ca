// Stand-in for androidx.compose.foundation.layout.SizeKt (Compose foundation for Android is not
// served here). size/width/height take dp as raw floats (Java names of size-VpY3zN4, width-3ABfNKs,
// height-3ABfNKs).
package androidx.compose.foundation.layout;

import androidx.compose.ui.Modifier;

public final class SizeKt {
    private static final FillElement FILL_WHOLE_MAX_WIDTH = new FillElement("Width", 1f);
    private static final FillElement FILL_WHOLE_MAX_HEIGHT = new FillElement("Height", 1f);
    private static final FillElement FILL_WHOLE_MAX_SIZE = new FillElement("Size", 1f);

    private SizeKt() {
    }

    public static Modifier fillMaxWidth(Modifier modifier, float fraction) {
        return modifier.then(fraction == 1f ? FILL_WHOLE_MAX_WIDTH : new FillElement("Width", fraction));
    }

    public static Modifier fillMaxHeight(Modifier modifier, float fraction) {
        return modifier.then(fraction == 1f ? FILL_WHOLE_MAX_HEIGHT : new FillElement("Height", fraction));
    }

    public static Modifier fillMaxSize(Modifier modifier, float fraction) {
        return modifier.then(fraction == 1f ? FILL_WHOLE_MAX_SIZE : new FillElement("Size", fraction));
    }

    public static Modifier size(Modifier modifier, float width, float height) {
        return modifier.then(new SizeElement(width, height));
    }

    public static Modifier width(Modifier modifier, float width) {
        return modifier.then(new SizeElement(width, Float.NaN));
    }

    public static Modifier height(Modifier modifier, float height) {
        return modifier.then(new SizeElement(Float.NaN, height));
    }
}
