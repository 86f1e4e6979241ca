// Stand-in for androidx.compose.foundation.layout.SizeKt (Compose foundation for Android is not
// served here). size takes dp as raw floats (Java name of size-VpY3zN4).
package androidx.compose.foundation.layout;

import androidx.compose.ui.Modifier;

public final class SizeKt {
    private static final FillElement FILL_WHOLE_MAX_WIDTH = new FillElement("Width", 1f);
    private static final FillElement FILL_WHOLE_MAX_SIZE = new FillElement("Size", 1f);

    private SizeKt() {
    }

    public static Modifier fillMaxWidth(Modifier modifier, float fraction) {
        return modifier.then(fraction == 1f ? FILL_WHOLE_MAX_WIDTH : new FillElement("Width", fraction));
    }

    public static Modifier fillMaxSize(Modifier modifier, float fraction) {
        return modifier.then(fraction == 1f ? FILL_WHOLE_MAX_SIZE : new FillElement("Size", fraction));
    }

    public static Modifier size(Modifier modifier, float width, float height) {
        return modifier.then(new SizeElement(width, height));
    }
}
